/*
 * Adds three callbacks; DefaultCallListener stubs four inherited ones and leaves these abstract.
 */
package app.call.listener

/**
 * Additional call callbacks.
 */
interface ExtendedCallListener : CallListener {
    fun onUserCleared(data: String?)

    fun onPeerVideoChanged(payload: String?, enabled: Boolean)

    fun onCallCleared()
}
