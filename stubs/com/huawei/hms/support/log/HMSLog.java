// Stand-in for Huawei HMS push (com.huawei.hms), which is not served: only its log helper is used.
package com.huawei.hms.support.log;

import android.util.Log;

/** HMS log: written to logcat. */
public final class HMSLog {
    private HMSLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
