package lib.base.core.service.callback

/**
 * Result of an asynchronous call: onSuccess with the loaded data, or onError with the failure
 * (null when none was given).
 */
interface ResultCallback {
    fun onError(e: Throwable?)

    fun onSuccess(data: Any)
}
