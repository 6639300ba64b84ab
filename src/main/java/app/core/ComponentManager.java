/*
 * Runs app start-up components in three phases under a state machine that moves from STATE_INIT to
 * STATE_INITIALIZING to STATE_INITIALIZED. Components can be added only before initialize(), which
 * runs the sync components on the calling thread and hands an InitTask to
 * AppExecutors.executeInit. That task runs the async components and writes the timing log, then
 * onFinished calls markInitialized, which flips the state and drains tasks queued by
 * runWhenInitialized, before the finish components are submitted to the same executor.
 */
package app.core;

import android.content.Context;

import com.obvovik.base.log.AppPerformanceLogClient;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import logging.LogEvent;
import startup.AsyncInitializer;
import startup.Initializer;
import startup.SyncInitializer;
import app.threading.AppExecutors;
import app.threading.CancellableTask;

/**
 * 初始化工作：先同步初始化，再异步初始化，最后执行收尾组件和等待中的任务
 */
public class ComponentManager {
    public static ComponentManager instance;

    public int state = STATE_INIT;

    private static final int STATE_INIT = 1;

    private static final int STATE_INITIALIZING = 2;

    private static final int STATE_INITIALIZED = 3;

    public static synchronized ComponentManager getInstance() {
        if (instance == null) {
            instance = new ComponentManager();
        }
        return instance;
    }

    /**
     * 等待初始化完成后执行的任务队列
     */
    public Queue<Runnable> pendingTasks = new LinkedList<>();

    /**
     * 同步工作组件
     */
    public List<SyncInitializer> syncComponents = new LinkedList<>();

    public List<AsyncInitializer> asyncComponents = new LinkedList<>();

    public List<Initializer> finishComponents = new LinkedList<>();

    /**
     * Each add method throws IllegalStateException once initialize has begun, including when
     * called from inside a sync initializer, because the state is already STATE_INITIALIZING by
     * then.
     */
    public synchronized void addSyncComponent(SyncInitializer component) {
        if (state != STATE_INIT) {
            throw new IllegalStateException("You can not add component when the state is not STATE_INIT: " + component);
        }
        syncComponents.add(component);
    }

    public boolean isInitialized() {
        return state == STATE_INITIALIZED;
    }

    public synchronized void addAsyncComponent(AsyncInitializer component) {
        if (state != STATE_INIT) {
            throw new IllegalStateException("You can not add component when the state is not STATE_INIT: " + component);
        }
        asyncComponents.add(component);
    }

    public synchronized void addFinishComponent(Initializer component) {
        if (state != STATE_INIT) {
            throw new IllegalStateException("You can not add component when the state is not STATE_INIT: " + component);
        }
        finishComponents.add(component);
    }

    /**
     * Runs the task at once on the caller's thread when initialization is done; otherwise queues
     * it, null included, for markInitialized to run in FIFO order on the thread that finishes the
     * async phase.
     */
    public synchronized void runWhenInitialized(Runnable runnable) {
        if (state == STATE_INITIALIZED) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        pendingTasks.add(runnable);
    }

    public synchronized void initialize(Context context) {
        if (state == STATE_INITIALIZING || state == STATE_INITIALIZED) {
            return;
        }
        // Setting the state before any component runs makes a repeated or re-entrant call (the
        // monitor is reentrant) return at the check above instead of running the components twice.
        state = STATE_INITIALIZING;

        LogEvent logEvent = new LogEvent("init");
        logEvent.beginTiming("init-sync");
        if (syncComponents != null) {
            for (SyncInitializer initializer : syncComponents) {
                initializer.initiateSync(context);
            }
            syncComponents.clear();
        }
        logEvent.endTiming("init-sync");
        // The same LogEvent carries on into the async phase, which adds its own timing and then
        // writes both.
        AppExecutors.executeInit(new InitTask(this, logEvent, context));
    }

    /**
     * Called from InitTask.onFinished after doWork; pending tasks run while this lock is held, so
     * a task that calls runWhenInitialized is run at once rather than queued again.
     */
    public final synchronized void markInitialized() {
        asyncComponents = null;
        state = STATE_INITIALIZED;
        while (!pendingTasks.isEmpty()) {
            Runnable task = pendingTasks.poll();
            if (task != null) {
                task.run();
            }
        }
    }

    private class InitTask extends CancellableTask {
        private final ComponentManager componentManager;

        private final LogEvent logEvent;

        private final Context context;

        private InitTask(ComponentManager componentManager, LogEvent logEvent, Context context) {
            this.componentManager = componentManager;
            this.logEvent = logEvent;
            this.context = context;
        }

        /**
         * 异步初始化
         */
        @Override
        public void doWork() {
            this.logEvent.beginTiming("init-async");
            ComponentManager manager = this.componentManager;
            Context appContext = this.context;
            for (AsyncInitializer initializer : manager.asyncComponents) {
                initializer.initiateAsync(appContext);
            }
            manager.asyncComponents.clear();
            this.logEvent.endTiming("init-async");
            AppPerformanceLogClient logClient = AppPerformanceLogClient.getInstance();
            logClient.writeLog(this.logEvent);
        }

        /**
         * 异步初始化结束：标记完成并执行等待中的任务，再提交收尾组件的初始化
         */
        @Override
        public void onFinished(boolean structHasOwner) {
            // Marking done first means pending tasks have run, and isInitialized reports true,
            // before any finish component starts.
            this.componentManager.markInitialized();
            AppExecutors.executeInit(new FinishComponentsRunnable(this));
        }

        private class FinishComponentsRunnable implements Runnable {
            private final InitTask initTask;

            private FinishComponentsRunnable(InitTask initTask) {
                this.initTask = initTask;
            }

            @Override
            public void run() {
                InitTask task = this.initTask;
                ComponentManager manager = task.componentManager;
                Context context = task.context;
                // Finish components run on the init executor after the state is already
                // STATE_INITIALIZED, so no more can be added to this list; it is cleared once they
                // have run.
                List<Initializer> initializers = manager.finishComponents;
                if (initializers != null) {
                    for (Initializer initializer : initializers) {
                        initializer.initialize(context);
                    }
                    manager.finishComponents.clear();
                }
            }
        }
    }
}
