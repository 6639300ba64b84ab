/*
 * Carries the WeChat withdrawal flow for one InviteWithdrawOptionsDialog across three events, all
 * delivered on the main thread. A successful WeChat authorization sends the auth code and gets a
 * WechatWithdrawEvent back. That event is handed to requestWithdraw, whose InviteWithdrawEvent
 * reply either shows a failure toast or opens an InviteWithdrawResultDialog and closes the options
 * dialog.
 */
package app.invite.dialog

import app.core.ToastHelper
import app.font.ApiUrls
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawEventHandler(private val dialog: InviteWithdrawOptionsDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeChatAuthEvent) {
        if (event.isSuccess) {

            JsonEventRequest(Any(), WechatWithdrawEvent::class.java)
                .apply {
                    requestData.setRequestUrl(ApiUrls.WECHAT_WITHDRAW_AUTH)
                    requestData.addQueryData("wechatAuthCode", event.code)
                    setPostEventWhenFail(true)
                }.enqueue()
        } else {
            ToastHelper.getInstance().showToast("微信授权失败，请重试", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatWithdrawEvent) {
        InviteWithdrawOptionsDialog.requestWithdraw(dialog, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteWithdrawEvent) {
        if (event.isFailed) {
            ToastHelper.getInstance().showToast("提现失败，请重试", true)
        } else {
            val fragment = InviteWithdrawResultDialog(event.result, event.msg)
            // Shown through the options dialog's parent fragment manager, which is read before
            // notifyDismiss while that dialog is still attached.
            fragment.show(dialog.parentFragmentManager, "InviteWithdrawResultDialog")

            dialog.notifyDismiss()
        }
    }
}
