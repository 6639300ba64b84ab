package app.async

import app.threading.AppExecutors
import lib.base.core.callback.ConditionSupplier
import lib.base.core.callback.ResultConsumer

/** Runs database queries off the main thread and hands their results back on it. */
object AsyncExecutor {

    /**
     * Runs [supplier] on the database executor, then gives its result to [consumer] on the main
     * thread. The result is taken to be of the consumer's type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> queryForAccept(supplier: ConditionSupplier<*>, consumer: ResultConsumer<T>) {
        AppExecutors.dbExecutor.execute {
            val result = supplier.get() as T
            AppExecutors.mainThreadExecutor.execute { consumer.accept(result) }
        }
    }
}
