/*
 * Follows the same flow as the cellphone callback but is labelled oneclick_login.
 * processOriginData logs the response code under login_status and builds a LoginEvent from the
 * data object and requestTag. onRequestFinish posts that event when present, while a failed
 * request only logs the exception text.
 */
package app.login.request

import app.context.CommonHelper
import com.obvovik.lanling.event.login.LoginEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import app.analytics.Analytics
import lib.request.RequestCallback2

internal class OneClickLoginCallback(private val requestTag: Any) : RequestCallback2<LoginEvent, JsonData> {
    override fun processOriginData(originData: JsonData): LoginEvent {
        val rawData = originData.optJson("data")
        val code = originData.optString("code")

        val bundle =
            CommonHelper.bundleOfTwo("login_type", "oneclick_login", "login_result", code)
        Analytics.getInstance().getTracker()?.logEvent("login_status", bundle)
        Analytics.getInstance().flush()

        return LoginEvent(requestTag, rawData)
    }

    /**
     * finalData is nullable here, so a missing event is skipped rather than posted.
     */
    override fun onRequestFinish(finalData: LoginEvent?) {
        finalData?.post()
    }

    override fun onRequestFail(failData: FailData) {
        val bundle = CommonHelper.bundleOfTwo(
            "login_type", "oneclick_login", "login_result",
            failData.exception.toString()
        )
        Analytics.getInstance().getTracker()?.logEvent("login_status", bundle)
        Analytics.getInstance().flush()
    }
}
