/*
 * Runnable with no state whose run flushes the shared StatisticsManager.instance.
 */
package app.stat.task;

public final class StatFlushTask implements Runnable {
    @Override
    public final void run() {
        StatisticsManager.instance.flush();
    }
}
