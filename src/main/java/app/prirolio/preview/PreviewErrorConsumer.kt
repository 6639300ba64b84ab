/*
 * Error sink for preview animation loads; it only prints the stack trace.
 */
package app.prirolio.preview

object PreviewErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(result: Throwable) {
        result.printStackTrace()
    }

}
