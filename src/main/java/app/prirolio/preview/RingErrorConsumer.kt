/*
 * Error sink for ring animation loads; it only prints the stack trace.
 */
package app.prirolio.preview

object RingErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(result: Throwable) {
        result.printStackTrace()
    }
}
