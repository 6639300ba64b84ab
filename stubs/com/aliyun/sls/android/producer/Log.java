// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer), which is not served (native):
// logs are accepted and dropped; nothing is recorded or sent.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log line: key/value contents and a time. */
public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();
    private long logTime = System.currentTimeMillis() / 1000;

    public Map<String, String> getContent() {
        return content;
    }

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }
}
