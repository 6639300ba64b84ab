package login.oneclick

import common.callback.OneKeyLoginListener
import f.m.a.g.h

/*
 * Callback for opening the one-key login auth page; any code other than 1000 fails the login.
 */
class OneKeyLoginFailHandler(private val 结果Listener: OneKeyLoginListener) : h {

    /**
     * 1000 means the auth page opened. It is silent here, and the outcome arrives through
     * OneKeyLoginResultHandler.
     */
    override fun a(code: Int, result: String) {
        if (code != 1000) {
            结果Listener.onError(Exception("can't one key login"))
        }
    }
}
