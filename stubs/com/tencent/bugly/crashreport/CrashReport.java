// Stand-in for Tencent Bugly's CrashReport (the crash-report service): records nothing and sends nothing.
// The served crashreport AAR installs a crash handler that ends the process, which a JVM host can't have.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void postCatchedException(Throwable throwable) {
    }

    public static void setUserId(String userId) {
    }
}
