// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.open.report;

import android.util.Log;

/** The SDK's usage report: written to logcat, sent nowhere. */
public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(int type, String action, String code, String appId, String result, Long time,
                       int count, int rate, String detail) {
        Log.i("openSDK_LOG.Report", action + " " + code + " " + appId + " " + result + ": " + detail);
    }
}
