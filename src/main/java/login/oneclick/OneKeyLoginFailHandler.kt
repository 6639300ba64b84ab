package login.oneclick

import common.callback.OneKeyLoginListener
import onekey.listener.OpenLoginAuthListener

/*
 * Callback for opening the one-key login auth page; any code other than 1000 fails the login.
 */
class OneKeyLoginFailHandler(private val 结果Listener: OneKeyLoginListener) : OpenLoginAuthListener {

    /**
     * 1000 means the auth page opened. It is silent here, and the outcome arrives through
     * OneKeyLoginResultHandler.
     */
    override fun onAuthPageOpen(code: Int, result: String?) {
        if (code != 1000) {
            结果Listener.onError(Exception("can't one key login"))
        }
    }
}
