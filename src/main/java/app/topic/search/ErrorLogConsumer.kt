package app.topic.search

object ErrorLogConsumer : v1.b.e0.g<Throwable> {
    override fun accept(t: Throwable) {
        // Errors are only printed; keyword handling is not retried.
        t.printStackTrace()
    }
}
