package logging;

/**
 * One queued line for LogServant: when it was logged, its tag and message, and an optional extra
 * written after the message.
 */
public final class LogEntry {
    public long timestamp;
    public String tag;
    public String message;
    public Object extra;

    public LogEntry(long timestamp, String tag, String message, Object extra) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.message = message;
        this.extra = extra;
    }

    /** Drops the references once the entry has been written, so its content can be collected. */
    public void recycle() {
        timestamp = 0;
        tag = null;
        message = null;
        extra = null;
    }
}
