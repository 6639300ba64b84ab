/*
 * Shows the verification outcome's message as a toast and sends a verifyFull log event carrying
 * that result's code and message.
 */
package app.coin.charge.dialog

import app.core.ToastHelper
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.obvovik.lanling.log.AppLogClient
import logging.LogEvent

class RealIdentityResultListener : RPEventListener() {
    override fun onFinish(result: RPResult, code: String, message: String) {
        ToastHelper.getInstance().showToast(result.message, false)
        val logEvent = LogEvent("verifyFull")
        logEvent.putData("code", result.code)
        logEvent.putData("message", result.message)
        AppLogClient.instance.send(logEvent)
    }
}
