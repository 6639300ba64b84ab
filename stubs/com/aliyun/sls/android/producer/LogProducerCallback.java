// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer), which is not served (native):
// logs are accepted and dropped; nothing is recorded or sent.
package com.aliyun.sls.android.producer;

/** Result of a send batch (never called here: nothing is sent). */
public interface LogProducerCallback {
    void onCall(int resultCode, String requestId, String errorMessage, int logBytes, int compressedBytes);
}
