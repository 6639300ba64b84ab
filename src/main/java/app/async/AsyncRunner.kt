package app.async

import lib.base.core.callback.ConditionSupplier
import lib.base.core.callback.ResultConsumer
import app.threading.AppExecutors

object AsyncRunner {
    /**
     * Runs the [dbRunnable] onto db-thread.
     * Once the dbRunnable have been executed and [postThreadTask] is not null, the second thread [postThreadTask] runs on main-thread.
     */
    @JvmStatic
    fun runThenPost(dbRunnable: Runnable, postThreadTask: Runnable?) {
        // The post task is queued only after dbRunnable returns; if dbRunnable throws, it is never
        // posted.
        AppExecutors.executeDb(Runnable{
            dbRunnable.run()
            postThreadTask?.let {
                AppExecutors.executeOnMainThread(it)
            }

        })
    }

    /**
     *  Runs the task (supplier) on IO thread (séparate to main) but consumes result on main
     */
    @JvmStatic
    fun <T> supplyInline(supplier: ConditionSupplier<T>, consumer: ResultConsumer<T>) {
        AppExecutors.executeIo(Runnable{
            // If get throws, nothing is posted and the consumer is never called.
            val result = supplier.get()

            AppExecutors.executeOnMainThread(Runnable { consumer.accept(result) })
        })

    }

    /**
     *  Runs the task on database thread (séparate to main) but consumes result on main
     */
    @JvmStatic
    fun <T> supplyInBackground(supplier: ConditionSupplier<T>, consumer: ResultConsumer<T>) {
        // Same as supplyInline except that the supplier runs on the db executor.
        AppExecutors.executeDb(Runnable{
            val result = supplier.get()

            AppExecutors.executeOnMainThread(Runnable { consumer.accept(result) })
        })

    }

    /** Same as [supplyInline]: supplier on an IO thread, consumer on the main thread. */
    @JvmStatic
    fun <T> runAsync(supplier: ConditionSupplier<T>, consumer: ResultConsumer<T>) = supplyInline(supplier, consumer)
}
