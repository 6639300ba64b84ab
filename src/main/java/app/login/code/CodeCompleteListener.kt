/*
 * Reacts when the verify-code view is completely filled. A 4-character code is sent as a login
 * request along with the stored phone number and device identifiers, and then the keyboard is
 * hidden.
 */
package app.login.code

import app.analytics.Analytics
import app.font.ApiUrls
import app.login.request.CellphoneLoginCallback
import app.util.KeyboardUtils
import com.github.gongw.VerifyCodeView
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.lanling.R
import com.obvovik.lanling.event.login.LoginEvent
import com.obvovik.net.request.RequestWithJsonDataReturn

class CodeCompleteListener(private val owner: LoginCodeFragment) : VerifyCodeView.OnAllFilledListener {
    override fun onAllFilled(code: String?) {
        code?.let {
            // Codes of any other length are ignored, with no request sent and no keyboard change.
            if (code.length == 4) {
                owner.cellphone?.let {
                    RequestWithJsonDataReturn<LoginEvent>().apply {
                        requestData.setRequestUrl(ApiUrls.loginCodeUrl)
                        requestData.addQueryData("cellphone", owner.cellphone!!)
                        requestData.addQueryData("code", code)
                        requestData.addQueryData("deviceId", SmAntiFraud.getDeviceId())
                        requestData.addQueryData("bytedanceDeviceId", Analytics.getInstance().getBytedanceDeviceId(""))
                        // The handler gets owner.requestTag, the same object LoginEventHandler
                        // compares incoming LoginEvent results with.
                        setRequestHandler(CellphoneLoginCallback(owner.requestTag))
                    }.enqueue()
                }
                // This runs even when cellphone is null and no request was sent.
                KeyboardUtils.hideKeyboard(owner.view?.findViewById<VerifyCodeView>(R.id.edit_text))
            }
        }
    }
}
