/*
 * Wraps a Runnable so its run is timed with SystemClock.elapsedRealtime. While running, it is
 * listed in ThreadMonitor.runningTasks under a random UUID, where the watchdog can see it. A run
 * longer than ThreadMonitor.MAX_REPORT_INTERVAL is reported when it ends.
 */
package app.threading;

import android.os.SystemClock;

import java.util.UUID;

public class MonitoredTask implements Runnable {

    public long startTime;

    public long endTime;

	public Thread runningThread;

	/**
	 * Task id.
	 */
	public final String taskId;

	public MonitoredTask(TaskMonitor owner, final Runnable task) {
		this.owner = owner;
		this.task = task;
		this.taskId = UUID.randomUUID().toString();
        // The exception is not thrown; it only records the creating caller's stack for timeout
        // reports.
        this.creationStack = new Exception();
    }

	/**
	 * Owner.
	 */
	public final TaskMonitor owner;

    /**
     * Stack captured at creation, reported on timeout
     */
    public final Exception creationStack;

	/**
	 * Task to run.
	 */
	public final Runnable task;

    /**
     * Execution duration, or the time elapsed so far if not finished
     */
    public long getDuration() {
        // Example: start 1000 and end 7000 give 6000. While the task still runs, endTime is 0, so
        // the time since start is returned instead.
        long execDuration = endTime == 0 ? 0 : endTime - startTime;
        if (execDuration == 0)
            execDuration = SystemClock.elapsedRealtime() - startTime;
        return execDuration;
    }

    @Override
	public void run() {
		this.runningThread = Thread.currentThread();
		this.startTime = SystemClock.elapsedRealtime();
        ThreadMonitor.runningTasks.put(this.taskId, this);
		try {
            this.task.run();
        } finally {
			endTime = SystemClock.elapsedRealtime();
            ThreadMonitor.runningTasks.remove(this.taskId);
            if (getDuration() > ThreadMonitor.MAX_REPORT_INTERVAL) {
                ThreadMonitor.reportTimeout(this);
            }
        }
	}

}
