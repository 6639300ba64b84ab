/*
 * Carries out the red packet withdrawal for NewGirlRedPacketDialog through event bus results
 * handled on the main thread. A successful WeChat authorization queues a WeChat withdraw request
 * with its auth code. That result, or a failed authorization with an empty open id, leads to the
 * newcomer withdrawal request. A successful newcomer result updates the dialog's hint and buttons
 * and marks it rewarded.
 */
package app.chat.guide2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.event.user.NewcomerGuideWithdrawEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.analytics.EventLogger
import app.core.ToastHelper
import app.font.ApiUrls
import app.analytics.Analytics

class NewcomerWithdrawEventHandler(
        val dialog: NewGirlRedPacketDialog
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeChatAuthEvent) {
        if (event.isSuccess) {
            JsonEventRequest(dialog.requestTag, WechatWithdrawEvent::class.java).apply {
                setPostEventWhenFail(true)
                requestData.requestUrl = ApiUrls.wechatWithdrawUrl
                requestData.addQueryData("wechatAuthCode", event.code)
                enqueue()
            }
        } else {
            // Authorization failed, but the withdrawal is still requested, this time with an empty
            // openId.
            NewGirlRedPacketDialog.requestWithdraw(dialog, "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatWithdrawEvent) {
        // Chains the WeChat withdraw result into the newcomer withdrawal and passes along its
        // openId.
        NewGirlRedPacketDialog.requestWithdraw(dialog, event.openId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewcomerGuideWithdrawEvent) {
        if (event.isFailed) return
        // The "yuan" type tells the user to check WeChat Pay; any other type says the reward was
        // added to the account's earnings centre.
        if ("yuan" == event.type) {
            dialog.requireView().findViewById<TextView>(R.id.tvHint).text = "领取成功\n请到微信支付中查看"
        } else {
            dialog.requireView().findViewById<TextView>(R.id.tvHint).text = "奖励已添加到账户内\n请到收益中心查看"
        }
        val bundle = Bundle()
        val tracker = Analytics.getInstance().tracker
        if (tracker != null) {
            (tracker as EventLogger).logEvent("new_girl_guide_redpage_receive", bundle)
        }
        Analytics.getInstance().flush()
        // Swaps the claim button for the hint and close icon. It also sets rewarded, so
        // RedPacketPopDismissListener may open WithdrawalCertificationDialog when the dialog
        // closes.
        dialog.requireView().findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
        dialog.requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
        dialog.requireView().findViewById<TextView>(R.id.obtain).visibility = View.GONE
        dialog.rewarded = true
        // A toast is shown only when the result carries a non-empty message.
        if (!TextUtils.isEmpty(event.toast)) {
            ToastHelper.getInstance().showToast(event.toast, true)
        }
    }
}
