package app.permission.dialog

/**
 * Lazy values created on first read.
 */
object Lazies {
    /** Created once, on first read, without locking: for values read on one thread (UI state). */
    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = CollectionUtils.lazyFast(initializer)

    /** Created once even when several threads read it first at the same time. */
    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = CollectionUtils.lazy(initializer)
}
