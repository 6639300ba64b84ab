package lib.base.core.task

import android.util.Log
import app.async.AsyncRunner
import lib.base.core.callback.ConditionSupplier
import lib.base.core.callback.ResultConsumer

/**
 * Runs work and hands its result on: off the main thread with the result back on it
 * ([execute], [runAsync]), or on the caller's thread with the time taken logged ([measure],
 * [runTimed]) for callers that wait for the outcome.
 */
object ChronometerHelper {
    private const val TAG = "ChronometerHelper"

    /** supplier on the database thread (it may touch the database), consumer on the main thread. */
    @JvmStatic
    fun <T> execute(supplier: ConditionSupplier<T>, consumer: ResultConsumer<T>) {
        AsyncRunner.supplyInBackground(supplier, consumer)
    }

    /** supplier on an IO thread, consumer on the main thread. */
    @JvmStatic
    fun <T> runAsync(supplier: ConditionSupplier<T>, consumer: ResultConsumer<T>) {
        AsyncRunner.supplyInline(supplier, consumer)
    }

    /** supplier then consumer, both on the caller's thread; the supplier's time is logged. */
    @JvmStatic
    fun <T> measure(supplier: ConditionSupplier<T>, consumer: ResultConsumer<T>) {
        val start = System.nanoTime()
        val result = supplier.get()
        Log.d(TAG, "measure took ${(System.nanoTime() - start) / 1_000_000} ms")
        consumer.accept(result)
    }

    /** task then next, both on the caller's thread; the task's time is logged. */
    @JvmStatic
    fun runTimed(task: Runnable, next: Runnable) {
        val start = System.nanoTime()
        task.run()
        Log.d(TAG, "task took ${(System.nanoTime() - start) / 1_000_000} ms")
        next.run()
    }
}
