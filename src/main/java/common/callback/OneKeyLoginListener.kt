package common.callback

/**
 * Hears how a one-key login attempt went: onSuccess when the carrier token is in hand (the server
 * exchange follows as a LoginEvent), onError when one-key login cannot be used or failed.
 */
interface OneKeyLoginListener {
    fun onSuccess()

    fun onError(e: Exception)
}
