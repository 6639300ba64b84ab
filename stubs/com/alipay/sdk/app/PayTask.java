// Stand-in for the Alipay SDK (com.alipay.sdk), which is not served: no payment is ever made. payV2
// answers "user cancelled" (6001) unless a test has queued another answer with PayTask.answerNextPaymentWith.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Runs a payment for an order string. */
public class PayTask {
    private static final ConcurrentLinkedQueue<String> queuedAnswers = new ConcurrentLinkedQueue<>();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the next payV2 call answers with this resultStatus (e.g. "9000") instead of
     * "6001". Each queued answer is used once.
     */
    public static void answerNextPaymentWith(String resultStatus) {
        queuedAnswers.add(resultStatus);
    }

    /** Returns resultStatus / result / memo; "6001" (cancelled) unless a test queued an answer. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("memo", "order info is empty");
            result.put("result", "");
            return result;
        }
        String status = queuedAnswers.poll();
        if (status == null) status = "6001";
        result.put("resultStatus", status);
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        result.put("result", "");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
