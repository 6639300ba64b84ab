package app.prirolio.preview

object RingErrorConsumer : v1.b.e0.g<Throwable> {
    override fun accept(result: Throwable) {
        // Ring animation failures are only logged. The avatars and title are still shown.
        result.printStackTrace()
    }
}
