// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer), which is not served (native):
// logs are accepted and dropped; nothing is recorded or sent.
package com.aliyun.sls.android.producer;

/** Where logs would go and how they would be batched (kept). */
public class LogProducerConfig {
    private final String endpoint;
    private final String project;
    private final String logstore;
    private String topic;
    private int packetLogBytes;
    private int packetLogCount;
    private int packetTimeout;
    private int maxBufferLimit;
    private int sendThreadCount;
    private int persistent;
    private String persistentFilePath;
    private int persistentForceFlush;
    private int persistentMaxFileCount;
    private int persistentMaxFileSize;
    private int persistentMaxLogCount;

    public LogProducerConfig(String endpoint, String project, String logstore, String accessKeyId,
            String accessKeySecret) {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    private final java.util.Map<String, String> tags = new java.util.LinkedHashMap<>();

    public void setTopic(String topic) { this.topic = topic; }
    /** A tag for every later packet (kept; a key set again is replaced). */
    public void addTag(String key, String value) { tags.put(key, value); }
    public void setPacketLogBytes(int v) { this.packetLogBytes = v; }
    public void setPacketLogCount(int v) { this.packetLogCount = v; }
    public void setPacketTimeout(int v) { this.packetTimeout = v; }
    public void setMaxBufferLimit(int v) { this.maxBufferLimit = v; }
    public void setSendThreadCount(int v) { this.sendThreadCount = v; }
    public void setPersistent(int v) { this.persistent = v; }
    public void setPersistentFilePath(String v) { this.persistentFilePath = v; }
    public void setPersistentForceFlush(int v) { this.persistentForceFlush = v; }
    public void setPersistentMaxFileCount(int v) { this.persistentMaxFileCount = v; }
    public void setPersistentMaxFileSize(int v) { this.persistentMaxFileSize = v; }
    public void setPersistentMaxLogCount(int v) { this.persistentMaxLogCount = v; }
    public String getTopic() { return topic; }
    public String getLogstore() { return logstore; }
}
