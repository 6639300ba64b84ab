/*
 * Tracks tasks run through the app's executors and sends LogEvent records to "app-performance"
 * about slow tasks and busy pools. createTask wraps work in a MonitoredTask, which registers in
 * runningTasks while it runs. Loading the class starts a WatchdogThread that scans those tasks
 * after each full interval. reportPoolStats logs pool counters when work piles up.
 */
package app.threading;

import android.os.SystemClock;
import android.util.Log;

import com.obvovik.base.AppConfig;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import logging.LogEvent;

@SuppressWarnings("unused")
public class ThreadMonitor {

    /**
     * Every task made by createTask gets this monitor, which has no methods.
     */
    public final static TaskMonitor defaultMonitor = new NoopMonitor();
    /**
     * Keyed by task id. MonitoredTask.run adds and removes entries while the watchdog reads them
     * from its own thread, hence the concurrent map.
     */
    public final static Map<String, MonitoredTask> runningTasks = new ConcurrentHashMap<>();
    /**
     * In milliseconds; this is both the watchdog's scan interval and the run time above which a
     * task is reported.
     */
    protected final static long MAX_REPORT_INTERVAL = 5000;

    public static class NoopMonitor implements TaskMonitor {}

    static {
        WatchdogThread watchdogThread = new WatchdogThread();
        watchdogThread.start();
    }

    /**
     * 捕捉几个关键的thread pool的线程数量；
     */
    public static void reportPoolStats(final ThreadPoolExecutor threadPool, String threadPoolName) {
        long taskCount = threadPool.getTaskCount();
        long compeletedTaskCount = threadPool.getCompletedTaskCount();
        int activeCount = threadPool.getActiveCount();
        BlockingQueue<Runnable> runnableQueue = threadPool.getQueue();
        int queueSize = runnableQueue.size();
        int notCompletedCount = activeCount + queueSize;

        // Example: 3 active plus 4 queued gives 7, over 5, so it is logged. With 2 active and 3
        // queued, it is logged only when AppConfig.debug is set.
        if (notCompletedCount > 5 || AppConfig.debug) {
            LogEvent event = new LogEvent("thread").addParam("thread_pool_name", threadPoolName);
            event.put("task_count", taskCount);
            event.put("completed_task_count", compeletedTaskCount);
            event.put("active_count", activeCount);
            event.put("queue_size", queueSize);
            event.put("not_completed_count", notCompletedCount);
            event.send("app-performance");
        }

    }

    public static void reportTimeout(final MonitoredTask task) {
        LogEvent event = new LogEvent("thread-timeout");
        Thread thread = task.runningThread;

        if (thread != null) {
            event.put("thread_name", thread.getName());
            event.put("thread_id", thread.getId());
        }

        event.put("id", task.taskId);

        // For a task still running, as in a watchdog report, endTime is 0 and this logs 0;
        // exec_from_now below then holds the elapsed time.
        long durationMs = task.endTime != 0 ? task.endTime - task.startTime : 0;
        event.put("exec_duration", durationMs);

        durationMs = SystemClock.elapsedRealtime() - task.startTime;
        event.put("exec_from_now", durationMs);

        event.put("detail", Log.getStackTraceString(task.creationStack));
        event.send("app-performance");
    }

    public static MonitoredTask createTask(final Runnable task) {
        return new MonitoredTask(defaultMonitor, task);
    }

    public static class WatchdogThread extends Thread {
        public WatchdogThread() {
            setName(WatchdogThread.class.getSimpleName());
        }

        @Override
        public void run() {
            while (true) {
                synchronized (this) {
                    long timeout = MAX_REPORT_INTERVAL;
                    long startedTime = SystemClock.elapsedRealtime();
                    while (timeout > 0) {
                        try {
                            wait(timeout);
                        } catch (InterruptedException x) {
                            // keep waiting until the full interval has passed
                        }
                        // Example: if woken after 2000 ms, the next wait is 3000 ms.
                        timeout = MAX_REPORT_INTERVAL - (SystemClock.elapsedRealtime() - startedTime);
                    }
                }
                // A task still over the limit is reported on each scan, and again by
                // MonitoredTask.run when it ends.
                for (MonitoredTask task : runningTasks.values()) {
                    if (task.getDuration() > MAX_REPORT_INTERVAL)
                        reportTimeout(task);
                }
            }
        }
    }

}
