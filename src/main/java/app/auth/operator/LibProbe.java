/*
 * Provides one lazily created shared probe that checks the installed APK for the core native
 * library and reports network switch outcomes. isSoFileExist opens the APK at the application's
 * sourceDir and hands the per-ABI lookup to findSoEntry. The switch methods act only when a
 * listener is set. markSwitchStart saves the current time in the session info. The report methods
 * then send that saved start time with an elapsed time, so markSwitchStart should run before them.
 */
package app.auth.operator;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.privacy.PrivacyConfig;
import device.identity.SwitchSession;
import sdk.logging.Logger;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Checks whether the core native library is packaged in the APK
 * and reports network switch events to the listener's session.
 */
public class LibProbe extends BaseProbe {
    public static volatile LibProbe instance;

    // Receives network switch events
    public SwitchListener listener;

    /**
     * Listener for network switch events.
     */
    public interface SwitchListener {
    }

    /**
     * Double-checked locking on the volatile field means racing first callers still end up sharing
     * one instance.
     */
    public static BaseProbe getInstance() {
        if (instance == null) {
            synchronized (LibProbe.class) {
                if (instance == null) {
                    instance = new LibProbe();
                }
            }
        }
        return instance;
    }

    /**
     * Returns whether the APK contains the core native library for a supported ABI.
     */
    public boolean isSoFileExist(Context context) {
        // Stays false when the application info or its sourceDir is null, when no entry matches,
        // or when opening or reading the zip throws.
        boolean isExistSo = false;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null && null != applicationInfo.sourceDir) {
                // The zip file is closed on success and on exception.
                try (ZipFile zipFile = new ZipFile(applicationInfo.sourceDir)) {
                    ZipEntry zipEntry = findSoEntry(zipFile);
                    if (zipEntry != null) {
                        isExistSo = true;
                    } else {
                        isExistSo = false;
                        Logger.log("NetworkShanYanLogger", "not exist soFile");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("NetworkShanYanLogger", "isExistSoFile Exception_e=", e);
        }
        return isExistSo;
    }

    /**
     * Finds the core library entry for the first supported ABI that has one.
     */
    public final ZipEntry findSoEntry(ZipFile zipFile) {
        // With no reported ABIs there is nothing to search, so no entry is returned.
        if (Build.SUPPORTED_ABIS == null || Build.SUPPORTED_ABIS.length <= 0) {
            return null;
        }
        String[] abis = Build.SUPPORTED_ABIS;
        int count = abis.length;
        int index = 0;
        while (index < count) {
            String cupABI = abis[index];
            // ABIs are tried in the device's preference order. For example, with arm64-v8a then
            // armeabi-v7a, the arm64-v8a path is checked first and is returned if present.
            ZipEntry zipEntry = zipFile.getEntry("lib/" + cupABI + "/libShanYCore.so");
            Logger.log("NetworkShanYanLogger", "getZipEntry cupABI=", cupABI);
            if (zipEntry != null) {
                Logger.log("NetworkShanYanLogger", "getZipEntry ExistSoFile ABI=", cupABI);
                return zipEntry;
            }
            ++index;
        }
        return null;
    }

    /**
     * The start time is saved as a decimal string of epoch milliseconds, the form the reports
     * later pass on.
     */
    public final void markSwitchStart() {
        if (null != listener) {
            ((SwitchSession) listener).info.startTime =
                    System.currentTimeMillis() + "";
            Logger.log("NetworkShanYanLogger", "SwitchStart__");
        }
    }

    /**
     * Does nothing without a listener. Otherwise the listener is cast to SwitchSession, whose id
     * and saved start time go into the report.
     */
    public final void reportSwitchSuccess(int loginMethod, String appId) {
        if (null != listener) {
            SwitchSession session = (SwitchSession)listener;
            Logger.log("NetworkShanYanLogger", "Switchsuccess code", loginMethod, "_result", appId);
            // Elapsed time is measured from PrivacyConfig.startTimeWall, not from the saved switch
            // start time, and the same value fills both duration arguments.
            long duration = System.currentTimeMillis() - PrivacyConfig.startTimeWall;
            ReportClient.getInstance().report(loginMethod, session.sessionId, 1, "0", "1",
                    appId, session.info.startTime, duration, duration,
                    "1", appId, false, false);
        }
    }

    public final void reportSwitchFail(int loginMethod, String appId) {
        if (null != listener) {
            SwitchSession session = (SwitchSession)listener;
            Logger.log("NetworkShanYanLogger", "Switchfail code", loginMethod, "_result", appId);
            long duration = System.currentTimeMillis() - PrivacyConfig.startTimeWall;
            // Differs from the success report only in the two status strings, which are "0" here
            // instead of "1".
            ReportClient.getInstance().report(loginMethod, session.sessionId, 1, "0", "0",
                    appId, session.info.startTime, duration, duration,
                    "0", appId, false, false);
        }
    }
}
