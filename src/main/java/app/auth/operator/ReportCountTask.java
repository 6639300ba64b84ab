/*
 * Runnable that works on the owner's shared client: it reads the batch size from preferences
 * (default 100) and flushes queued records, then clears the client's pending flag.
 */
package app.auth.operator;

import app.privacy.storage.ReportQueue;
import app.auth.sdk.util.PrefUtils;

public class ReportCountTask implements Runnable {

    public final ReportClient.SchedulerOwner owner;

    public ReportCountTask(ReportClient.SchedulerOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reload the batch size, then flush the queue when it holds records
        owner.client.batchSize = PrefUtils.getLong(owner.client.context, "reportCount", 100L);

        ReportQueue queue = owner.client.queue;
        if (null != queue && queue.size() > 0 ) {
            // Float division then ceil rounds up: 250 records at 100 per batch give 3 pages.
            owner.client.pageCount = (int) Math.ceil((float) owner.client.queue.size() / owner.client.batchSize);
            owner.client.flush();
            owner.client.pending = false;
        }
    }
}
