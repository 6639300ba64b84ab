package app.videocall.call

import io.reactivex.functions.Consumer

/** Error sink of the face-detect ticker: the error is printed. */
class LogNullableErrorConsumer private constructor() : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        t?.printStackTrace()
    }

    companion object {
        @JvmField
        val INSTANCE = LogNullableErrorConsumer()
    }
}
