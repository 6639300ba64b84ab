package lib.base.core.util.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.base.core.callback.ConditionSupplier;
import lib.base.core.callback.ResultConsumer;

/**
 * Runs work off the main thread and hands its result back on the main thread.
 */
public final class TaskRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    /**
     * Calls {@code task} on a background thread, then {@code consumer} with its value on the main
     * thread. An exception of the task is printed and the consumer is not called.
     */
    public static <T> void runAsync(ConditionSupplier<T> task, ResultConsumer<T> consumer) {
        EXECUTOR.execute(() -> {
            final T result;
            try {
                result = task.get();
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            if (consumer != null) {
                MAIN.post(() -> consumer.accept(result));
            }
        });
    }
}
