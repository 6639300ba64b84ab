/*
 * Request callback for cellphone login. It logs the server's code under login_status, wraps the
 * data object in a LoginEvent tagged with requestTag, and posts that event. A failed request logs
 * the exception text instead.
 */
package app.login.request

import app.context.CommonHelper
import com.obvovik.lanling.event.login.LoginEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import app.analytics.Analytics
import lib.request.RequestCallback2

internal class CellphoneLoginCallback(private val requestTag: Any) : RequestCallback2<LoginEvent, JsonData> {
    override fun processOriginData(originData: JsonData): LoginEvent {
        val rawData = originData.optJson("data")
        val code = originData.optString("code")

        val bundle = CommonHelper.bundleOfTwo("login_type", "cellphone", "login_result", code)
        Analytics.getInstance().getTracker()?.logEvent("login_status", bundle)
        Analytics.getInstance().flush()

        // requestTag travels with the event so that a receiver can ignore replies it did not send.
        return LoginEvent(requestTag, rawData)
    }

    override fun onRequestFinish(finalData: LoginEvent?) {
        finalData?.post()
    }

    /**
     * The exception's toString takes the place of the server code in login_result.
     */
    override fun onRequestFail(failData: FailData) {
        val bundle = CommonHelper.bundleOfTwo(
            "login_type", "cellphone", "login_result",
            failData.exception.toString()
        )
        Analytics.getInstance().getTracker()?.logEvent("login_status", bundle)
        Analytics.getInstance().flush()
    }
}
