/*
 * Error callback for the keyword stream that prints the throwable's stack trace.
 */
package app.topic.search

object ErrorLogConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
