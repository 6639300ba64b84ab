/*
 * Holds one process-wide pool, created at class load as instance with 2 core and 4 maximum
 * threads. It exposes its ThreadPoolExecutor and work queue, and callers submit to them directly.
 * Threads come from this class's own NamedThreadFactory, whose pool counter is separate from the
 * one in AppExecutors.
 */
package app.threading;

import android.annotation.TargetApi;
import android.os.Build;

import app.context.CommonHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleExecutor {

    public static SimpleExecutor instance = null;

    public final ThreadPoolExecutor executor;
    public final BlockingQueue<Runnable> workQueue;
    public final static int processorCount = Runtime.getRuntime().availableProcessors();
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    static {
        instance = new SimpleExecutor("simple-executor-pool-", 2, 4);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public SimpleExecutor(String instanceName, int corePoolSize, int maximumPoolSize) {
        this.workQueue = new LinkedBlockingQueue<>();
        // The unbounded queue makes tasks wait instead of being rejected. Idle threads, core ones
        // included once timeout is allowed, end after one second.
        this.executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, keepAliveUnit,
                this.workQueue, new NamedThreadFactory(instanceName));

        // Allow core threads to timeout
        executor.allowCoreThreadTimeOut(true);
    }

    public static class NamedThreadFactory implements ThreadFactory {

        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String threadPrefix) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
                    .getThreadGroup();
            // Appends the pool number and "-thread-" to the builder CommonHelper returns for
            // threadPrefix. poolNumber is static, so each new factory takes the next number.
            namePrefix = CommonHelper.INSTANCE.newBuilderFromString(threadPrefix)
                    .append(poolNumber.getAndIncrement())
                    .append("-thread-")
                    .toString();
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread t = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            // The new thread inherits daemon status and priority from its creator, so both are
            // reset here to non-daemon and normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

}
