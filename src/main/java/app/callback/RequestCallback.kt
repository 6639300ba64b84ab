package app.callback

/**
 * The outcome of a call that answers once: [onSuccess] (with or without a result) or [onError].
 * Each does nothing unless overridden; the one-argument onSuccess passes on to the no-argument one.
 */
abstract class RequestCallback {
    open fun onSuccess() {}

    open fun onSuccess(result: Any?) {
        onSuccess()
    }

    open fun onError(e: Throwable) {}
}
