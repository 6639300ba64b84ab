/*
 * Reports a "chat_call_icon_click" event with result "without_permission" and does nothing else.
 */
package app.chat.guide

import app.util.ViewUtils

internal object PermissionDeniedRunnable : Runnable {
    override fun run() {
        val e = ViewUtils.createEvent("chat_call_icon_click")
        ViewUtils.putParam(e, "result", "without_permission")
        ViewUtils.report(e)
    }
}
