/*
 * Lets the user pick a withdrawal channel for invite earnings and drives the WeChat path through
 * events. onViewReady gives the wechat, alipay and close controls each a WeChatBindClickListener
 * carrying an index and this dialog, and binds a WithdrawEventHandler to the dialog on
 * AppEventBus. When a WechatWithdrawEvent arrives, requestWithdraw stores its openId and sends the
 * withdraw request with amount. The reply comes back to the same handler as an
 * InviteWithdrawEvent. amount must be set before that request goes out.
 */
package app.invite.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.font.ApiUrls
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.bellenor.coudui.R
import unnamed.WeChatBindClickListener

class InviteWithdrawOptionsDialog : BaseDialogFragment() {

    /**
     * Detached in notifyDismiss after the base dismissal; if it was never set, the detach is
     * skipped.
     */
    var wxApi: IWXAPI? = null

    /**
     * Sent under the query key "amout" and stays 0 unless the caller sets it.
     */
    var amount = 0
    var openId = ""
    var nickname = ""
    var inviteCode = ""

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RelativeLayout>(R.id.wechat).setOnClickListener(
            WeChatBindClickListener(0, this)
        )
        requireView().findViewById<RelativeLayout>(R.id.alipay).setOnClickListener(
            WeChatBindClickListener(1, this)
        )
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(
            WeChatBindClickListener(2, this)
        )

        AppEventBus.bindContainerAndHandler(this, WithdrawEventHandler(this))
    }

    override fun onViewDestroyed() {
    }

    /**
     * Dismissals that go through notifyDismiss, including the one after a finished withdrawal,
     * also detach wxApi.
     */
    override fun notifyDismiss() {
        super.notifyDismiss()
        wxApi?.detach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.invite_withdraw_options_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Called from the handler on the main thread; a null or empty openId ends the flow with no
         * request and no message to the user.
         */
        fun requestWithdraw(dialog: InviteWithdrawOptionsDialog, event: WechatWithdrawEvent) {
            if (!TextUtils.isEmpty(event.openId)) {
                // The openId is kept on the dialog before the request is sent, so it is stored
                // even if the request later fails.
                dialog.openId = event.openId

                JsonEventRequest(Any(), InviteWithdrawEvent::class.java)
                    .apply {
                        requestData.setRequestUrl(ApiUrls.INVITE_WITHDRAW)
                        requestData.addQueryData("amout", dialog.amount)
                        requestData.addQueryData("openId", event.openId)
                        // Asks for an InviteWithdrawEvent on failure too, which the handler tells
                        // apart through isFailed.
                        setPostEventWhenFail(true)
                    }.enqueue()
            }
        }
    }
}
