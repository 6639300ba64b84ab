package app.model.page;

import app.buffer.AppMessage;

import java.util.List;

/**
 * A page of messages with its count and timestamp
 */
public class PageResult {
    /**
     * Number of messages reported for this page, which the constructor takes as given from the
     * caller.
     */
    final public int count;
    final public long timestamp;
    final public List<AppMessage> items;

    public PageResult(int count, long timestamp, List<AppMessage> items) {
        this.count = count;
        this.timestamp = timestamp;
        this.items = items;
    }
}
