/*
 * Turns the WeChat login reply into a WechatLoginEvent carrying requestTag, logging the response
 * code under login_status with login_type wechat. WechatAuthEventHandler passes activity.lock as
 * the tag and checks it again when the event arrives. A failed request logs the exception text.
 */
package app.login.request

import app.context.CommonHelper
import com.obvovik.lanling.event.login.WechatLoginEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import app.analytics.Analytics
import lib.request.RequestCallback2

class WechatLoginCallback(
    /**
     * used to match request and receive Event
     */
    private val requestTag: Any
) : RequestCallback2<WechatLoginEvent, JsonData> {
    override fun processOriginData(originData: JsonData): WechatLoginEvent {
        // The data object and the code are read separately: only the code goes to analytics, and
        // only the data goes into the event.
        val data = originData.optJson("data")
        val result = originData.optString("code")
        val bundle = CommonHelper.bundleOfTwo("login_type", "wechat", "login_result", result)
        Analytics.getInstance().getTracker()?.logEvent("login_status", bundle)
        Analytics.getInstance().flush()
        return WechatLoginEvent(requestTag, data)
    }

    /**
     * Unlike in the other login callbacks, finalData is non-null here and is always posted.
     */
    override fun onRequestFinish(finalData: WechatLoginEvent) {
        finalData.post()
    }

    override fun onRequestFail(failData: FailData) {
        val bundle = CommonHelper.bundleOfTwo(
            "login_type", "wechat", "login_result",
            failData.exception.toString()
        )
        Analytics.getInstance().getTracker()?.logEvent("login_status", bundle)
        Analytics.getInstance().flush()
    }
}
