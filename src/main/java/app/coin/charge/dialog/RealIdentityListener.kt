/*
 * Callback for when real-identity verification finishes: it shows the result message as a toast
 * and logs a verifyFull event carrying the result's code and message.
 */
package app.coin.charge.dialog

import app.core.ToastHelper
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.obvovik.lanling.log.AppLogClient
import logging.LogEvent

class RealIdentityListener : RPEventListener()
{
    override fun onFinish(result: RPResult, code: String, message: String)
    {
        ToastHelper.getInstance().showToast(result.message, false)
        val logEvent = LogEvent("verifyFull").apply {
            this.put("code", result.code)
            this.put("message", result.message)
        }
        AppLogClient.instance.log(logEvent)
    }
}
