package app.videocall.call

import io.reactivex.functions.Consumer

/** Error sink of the hangup confirm countdown: the error is printed. */
class PrintNullableErrorConsumer private constructor() : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        t?.printStackTrace()
    }

    companion object {
        @JvmField
        val INSTANCE = PrintNullableErrorConsumer()
    }
}
