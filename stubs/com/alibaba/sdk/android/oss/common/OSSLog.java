// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which is not served: uploads are
// stored as local files under <root>/<bucket>/<objectKey>; root = system property "oss.local.root" (default
// java.io.tmpdir/oss-local). The app builds the public URL itself (urlPre + "/" + path from the backend).
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

/** SDK log switch. */
public final class OSSLog {
    private static volatile boolean enabled;

    private OSSLog() {
    }

    public static void enableLog() { enabled = true; }

    public static void disableLog() { enabled = false; }

    public static boolean isEnableLog() { return enabled; }

    public static void logDebug(String message) {
        if (enabled) Log.d("OSS-Android-SDK", message);
    }
}
