// Stand-in for the ShareTrace install-attribution SDK (cn.net.shoot.sharetracesdk), which is not served: there
// is never an attribution, so getInstallTrace answers onError(-1, ...) and the invite code stays manual.
package cn.net.shoot.sharetracesdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/** Install attribution. */
public final class ShareTrace {
    public static final int ERROR_NO_ATTRIBUTION = -1;
    private static volatile Application application;

    private ShareTrace() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** Answers on the main thread: no attribution. */
    public static void getInstallTrace(ShareTraceInstallListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(ERROR_NO_ATTRIBUTION, application == null ? "not initialised" : "no install attribution"));
    }
}
