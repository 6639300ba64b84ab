/*
 * Acknowledges a receive push, reads its cancelable flag and posts a ReceivePushTask to the main
 * thread, which shows the sollatix dialog under the key receive_push.
 */
package app.push.handler

import app.sollatix.dialog.SollatixDialogs as SollatixChatDialogs
import app.threading.AppExecutors
import app.serverpush.event.ServerPushEvent
import `in`.srain.cube.request.JsonData

class ReceivePushHandler(val jsonData: JsonData): ServerPushEvent(jsonData) {

    override fun onEventReceived() {
        sendReceipt()
        // A missing "cancelable" field defaults to true, keeping the sollatix dialog dismissible.
        val newCancelable = jsonData.optBoolean("cancelable", true)
        AppExecutors.executeOnMainThread(ReceivePushTask(newCancelable))
    }

    /**
     * Carries the flag read from the push into the Runnable that runs on the main thread.
     */
    class ReceivePushTask(val newCancelable: Boolean): Runnable {
        override fun run() {
            SollatixChatDialogs.show("receive_push", newCancelable)
        }
    }
}
