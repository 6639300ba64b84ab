/*
 * Ends a real-identity check started by WithdrawalTaskDialog. Whatever the result, it shows the
 * result message as a toast, logs the result code and message as a "verifyFull" event and
 * dismisses the dialog.
 */
package app.newuser

import app.core.ToastHelper
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.obvovik.lanling.log.AppLogClient
import logging.LogEvent

class RealIdentityListener(val dialog: WithdrawalTaskDialog, val token: String): RPEventListener()
{
    override fun onFinish(result: RPResult, code: String, message: String) {
        ToastHelper.getInstance().showToast(result.message, false)

        val logEvent = LogEvent("verifyFull")

        logEvent.put("code", result.code)
        logEvent.put("message", result.message)

        AppLogClient.instance.addLog(logEvent)

        dialog.notifyDismiss()
    }
}
