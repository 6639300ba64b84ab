package app.privacy.sdk.oaid;

import android.content.Context;
import android.text.TextUtils;

import app.auth.sdk.util.PrefUtils;

/** Caches the manager's OAID in the preferences ("deviceOaid") when one is known. */
public final class OaidTask implements Runnable {
    private final OaidManager manager;
    private final Context context;

    public OaidTask(OaidManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        String oaid = manager.oaid;
        if (!TextUtils.isEmpty(oaid)) {
            PrefUtils.putString(context, "deviceOaid", oaid);
        }
    }
}
