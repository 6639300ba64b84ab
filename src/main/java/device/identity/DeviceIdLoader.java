/*
 * Runs as a background job that keeps the IMEI of each SIM slot in two places: a copy written
 * through Preconditions and a preference entry. It then starts an OAID lookup when none is saved.
 * For each slot the stored copy wins and is copied into preferences. Failing that, the preference
 * value is written back to the copy. Only when both are empty is the IMEI read from the system,
 * prefixed, and saved to both places. The IMEI part is skipped without phone-state permission,
 * while the OAID part runs either way.
 */
package device.identity;

import android.content.Context;

import app.core.common.base.lang.util.StringUtils;
import app.privacy.PrivacyConfig;
import app.privacy.sdk.oaid.OaidManager;
import app.privacy.sdk.oaid.OaidTask;
import sdk.logging.Logger;
import app.privacy.sdk.util.PhoneUtils;
import app.privacy.Preconditions;
import app.auth.sdk.util.PrefUtils;
import app.ui.common.UserData;

/**
 * Caches the IMEI of both SIM slots and starts loading the OAID if none is stored yet.
 */
public class DeviceIdLoader implements Runnable {

    public final Context context;

    public DeviceIdLoader(UserData cache, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // imei - read from the stored copies or from the system
        if (PhoneUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            // Each slot has its own try block, so a failure for slot 0 is swallowed and slot 1 is
            // still tried.
            try {
                String stored = Preconditions.readId(context, PrivacyConfig.cacheDirName, PrivacyConfig.cachePrefix);
                if (StringUtils.isEmpty(stored)) {
                    String saved = PrefUtils.getString(context, "deviceImei1", null);
                    if (StringUtils.isEmpty(saved)) {
                        String imei = PhoneUtils.getImei(context, 0);
                        Logger.info("LogInfoShanYanTask", new Object[]{"i_getSystem", imei});
                        if (StringUtils.isNotEmpty(imei)) {
                            // The saved value carries the same prefix constant that readId is
                            // given when it reads the copy back.
                            saved = PrivacyConfig.cachePrefix + imei;
                            PrefUtils.putString(context, "deviceImei1", saved);
                            Preconditions.writeId(context, saved, PrivacyConfig.cacheDirName);
                        }
                    } else {
                        Preconditions.writeId(context, saved, PrivacyConfig.cacheDirName);
                    }
                } else {
                    PrefUtils.putString(context, "deviceImei1", stored);
                }
            } catch (Exception ignored) {
            }
            try {
                // Slot 1 repeats the slot 0 steps with the V2 directory, the V2 prefix and the
                // deviceImei2 key.
                String stored = Preconditions.readId(context, PrivacyConfig.cacheDirNameV2, PrivacyConfig.cachePrefixV2);
                if (StringUtils.isEmpty(stored)) {
                    String saved = PrefUtils.getString(context, "deviceImei2", null);
                    if (StringUtils.isEmpty(saved)) {
                        String imei = PhoneUtils.getImei(context, 1);
                        Logger.info("LogInfoShanYanTask", new Object[]{"i2_getSystem", imei});
                        if (StringUtils.isNotEmpty(imei)) {
                            saved = PrivacyConfig.cachePrefixV2 + imei;
                            PrefUtils.putString(context, "deviceImei2", saved);
                            Preconditions.writeId(context, saved, PrivacyConfig.cacheDirNameV2);
                        }
                    } else {
                        Preconditions.writeId(context, saved, PrivacyConfig.cacheDirNameV2);
                    }
                } else {
                    PrefUtils.putString(context, "deviceImei2", stored);
                }
            } catch (Exception ignored) {
            }
        }
        // oaid - loaded on a separate thread
        String oaid = PrefUtils.getString(context, "deviceOaid", null);
        // An empty or absent deviceOaid entry starts a new OAID thread each time run finds it so,
        // and run returns without waiting for that thread.
        if (StringUtils.isEmpty(oaid)) {
            // The shared OaidManager instance is created lazily on first need and reused by later
            // runs.
            if (OaidManager.instance == null) {
                OaidManager.instance = new OaidManager();
            }
            OaidManager manager = OaidManager.instance;
            new Thread(new OaidTask(manager, context)).start();
        }
    }
}
