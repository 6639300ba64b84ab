/*
 * Handles the events of the withdraw-account binding screen. A successful WeChat auth sends its
 * code to the withdraw endpoint, tagged with the activity's request tag. The result is passed to
 * the activity's fillWechatPayload, and a successful bind-account result closes the activity. A
 * failed auth shows a retry toast instead.
 */
package app.coin.charge.dialog

import app.core.ToastHelper
import app.font.ApiUrls
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.BindCashAccountEvent
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawBindEventHandler(val activity: WithdrawBindInfoActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeChatAuthEvent) {
        if (event.isSuccess) {
            val request = JsonEventRequest(activity.requestTag, WechatWithdrawEvent::class.java)
            val requestData = request.requestData
            // The event is posted even when the request fails, so fillWechatPayload also receives
            // failed responses.
            request.setPostEventWhenFail(true)
            requestData.setRequestUrl(ApiUrls.WECHAT_WITHDRAW_URL)
            requestData.addQueryData("wechatAuthCode", event.code)
            request.enqueue()
        } else {
            // The second argument is passed as true to ToastHelper.
            ToastHelper.getInstance().showToast("绑定失败，请重试", true)
        }
    }

    /**
     * With no threadMode set, EventBus delivers this event on the posting thread, unlike the auth
     * handler above. Activity finish is called only when success() is true.
     */
    @Subscribe
    fun onEvent(event: BindCashAccountEvent) {
        if (event.success()) {
            activity.finish()
        }
    }

    @Subscribe
    fun onEvent(event: WechatWithdrawEvent) {
        activity.fillWechatPayload(event)
    }
}
