// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer), which is not served (native):
// logs are accepted and dropped; nothing is recorded or sent.
package com.aliyun.sls.android.producer;

/** Accepts logs and drops them. */
public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerClient(LogProducerConfig config) {
        this(config, null);
    }

    public LogProducerResult addLog(Log log) {
        return log == null ? LogProducerResult.LOG_PRODUCER_INVALID : LogProducerResult.LOG_PRODUCER_OK;
    }

    public void destroyLogProducer() {
    }
}
