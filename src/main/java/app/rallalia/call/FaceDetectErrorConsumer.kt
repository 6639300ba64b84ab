package app.rallalia.call

import io.reactivex.functions.Consumer

/** Error sink of the face-detect countdown: the error is printed. */
class FaceDetectErrorConsumer private constructor() : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

    companion object {
        @JvmField
        val instance = FaceDetectErrorConsumer()
    }
}
