package app.main.core.util.release

/** Something that holds resources (subscriptions, listeners) until release() frees them. */
interface Releasable {
    fun release()
}
