/*
 * Passes each one-key login init result code to OneKeyLoginController and drops the message.
 */
package app.bootstrap

import login.oneclick.OneKeyLoginController
import onekey.listener.InitResultListener

object LogListener : InitResultListener {
    override fun onResult(code: Int, msg: String?) {
        OneKeyLoginController.onResultCode(code)
    }
}
