/*
 * Provides shared thread pools for IO, DB and init work, plus an executor that posts to the
 * Android main looper. Each execute method wraps its Runnable with ThreadMonitor.createTask, so
 * the run is timed and slow runs are reported. The three pool methods then call
 * ThreadMonitor.reportPoolStats with the pool's name prefix; the main-thread path does not.
 * execute and runInBackground forward to executeIo, and runOnUiThread forwards to
 * executeOnMainThread. The static block builds all pools through newExecutor and
 * NamedThreadFactory while the class initializes.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unused")
public class AppExecutors {


    /**
     * 多线程执行任务
     */
    public static final ThreadPoolExecutor ioExecutor;
    public static final ThreadPoolExecutor initExecutor;
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Sizes scale with the device: with 4 processors the core size is 5 and the maximum is 9.
     */
    public static final int corePoolSize = cpuCount + 1;
    public static final int maximumPoolSize = cpuCount * 2 + 1;
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    /**
     * 执行DB操作
     */
    public static final ThreadPoolExecutor dbExecutor;

    /**
     * Runs commands on the main looper thread and creates no threads, so it takes no pool number
     * from NamedThreadFactory.
     */
    public static final Executor mainThreadExecutor;

    public static void executeIo(Runnable worker) {
        ioExecutor.execute(ThreadMonitor.createTask(worker));
        // Stats are read after the task is handed to the pool, so the counts already include it.
        ThreadMonitor.reportPoolStats(ioExecutor, "cp-io-executor-");
    }

    /** Same as {@link #executeIo}. */
    public static void execute(Runnable worker) {
        executeIo(worker);
    }

    /** Same as {@link #executeIo}. */
    public static void runInBackground(Runnable worker) {
        executeIo(worker);
    }

    /** Same as {@link #executeOnMainThread}. */
    public static void runOnUiThread(Runnable runnable) {
        executeOnMainThread(runnable);
    }

    public static void executeInit(Runnable worker) {
        initExecutor.execute(ThreadMonitor.createTask(worker));
        ThreadMonitor.reportPoolStats(initExecutor, "cp-init-executor-");
    }

    public static void executeOnMainThread(Runnable runnable) {
        mainThreadExecutor.execute(ThreadMonitor.createTask(runnable));
    }

    public static void executeDb(Runnable run) {
        dbExecutor.execute(ThreadMonitor.createTask(run));
        ThreadMonitor.reportPoolStats(dbExecutor, "cp-db-executor-");
    }

    static {
        // Creation order decides the pool number in each pool's thread names
        mainThreadExecutor = new MainThreadExecutor();
        // If no factory of this class was made earlier, DB threads are named like
        // cp-db-executor-1-thread-1, init threads use pool 2 and IO threads use pool 3.
        dbExecutor = newExecutor("cp-db-executor-", corePoolSize, maximumPoolSize);
        initExecutor = newExecutor("cp-init-executor-", 0, 2);
        ioExecutor = newExecutor("cp-io-executor-", corePoolSize, maximumPoolSize);
    }

    public static ThreadPoolExecutor newExecutor(String name, int coreSize, int maxSize) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        NamedThreadFactory factory = new NamedThreadFactory(name);
        // The queue has no capacity bound, so tasks wait in it rather than being rejected. Idle
        // threads end after 60 keepAliveUnit, that is 60 seconds.
        ThreadPoolExecutor newExecutor =
                new ThreadPoolExecutor(coreSize, maxSize, 60, keepAliveUnit, queue, factory);
        // Lets core threads time out too, so an unused pool shrinks to no threads and starts them
        // again on demand.
        newExecutor.allowCoreThreadTimeOut(true);
        return newExecutor;
    }

    public static class MainThreadExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            // A new Handler on the main looper is made per call. The command runs later from the
            // main message queue, even when the caller is already on the main thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }


    public static class NamedThreadFactory implements ThreadFactory {

        /**
         * Static, so it is shared by every factory of this class; each new factory, and so each
         * pool from newExecutor, takes the next number.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        /**
         * Counts per factory, numbering the threads of one pool from 1.
         */
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String threadPrefix) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
                    .getThreadGroup();
            namePrefix = new StringBuilder().append(threadPrefix)
                    .append(poolNumber.getAndIncrement())
                    .append("-thread-")
                    .toString();
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 leaves the stack size to the VM default.
            Thread t = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new Thread inherits daemon status and priority from its creator, so both are reset
            // here to non-daemon and normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
