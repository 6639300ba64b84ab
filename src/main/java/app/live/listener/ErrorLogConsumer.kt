package app.live.listener

object ErrorLogConsumer : v1.b.e0.g<Any> {
    override fun accept(t: Any) {
        // Only Throwables reach this consumer; anything else throws a ClassCastException.
        val error = t as Throwable
        error.printStackTrace()
    }
}
