/*
 * Handles three kinds of event on the main thread for the coin exchange detail screen, and each is
 * ignored unless it carries the activity's requestTag. A confirmation result leads to a
 * verification prompt, a success dialog or screen, or a failure dialog. A pay-account event
 * rebuilds the account-choice section: the protocol checkbox and link, the radio buttons, the
 * stored account labels, the confirm button and all click listeners. A verify-token event asks for
 * the camera permission before full identity verification starts.
 */
package app.coin.charge.dialog

import com.obvovik.lanling.feature.permission.Task
import android.Manifest
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.LinkTextHelper
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.CoinPayAccountEvent
import com.obvovik.lanling.event.coin.CoinProductConfirmEvent
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity
import com.obvovik.lanling.feature.coin.view.LanLingWithdrawFailDialog
import com.obvovik.lanling.feature.coin.view.LanLingWithdrawSuccessDialog
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinExchangeEventHandler(val activity: CoinExchangeDetailActivity) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinProductConfirmEvent) {
        // Only results for this activity's own requestTag are handled; all others are ignored.
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        // A resultCode of -1 takes precedence over result. It opens a two-button dialog whose
        // action is handled by ProductConfirmDialogAction, and nothing else is shown.
        if (event.resultCode == -1) {
            // real-name verification required
            LanLingNormalDialog.show(
                activity.supportFragmentManager,
                "认证提醒",
                event.resultMessage,
                "取消",
                "去认证",
                ProductConfirmDialogAction(activity)
            )
            return
        }
        if(event.result) {
            // An exchange item with id "1" gets the withdraw success dialog in place. Any other
            // id, or a null item, opens the success screen with the event's message and remarks.
            if(activity.coinExchangeItem?.id == "1") {
                LanLingWithdrawSuccessDialog.show(activity.supportFragmentManager)
            } else {
                Router.getInstance().toCoinExchangeSuccessActivity(activity, event.resultMessage, event.resultRemarks)
            }
        } else {
            LanLingWithdrawFailDialog.show(activity.supportFragmentManager)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinPayAccountEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        // The checkbox always mirrors the event's protocolAccepted flag, even when the dialog
        // below is shown.
        activity.findViewById<CheckBox>(id.withdraw_protocol).isChecked =
            event.protocolAccepted
        // When the protocol is not yet accepted, a dialog that embeds activity.agreementLink in
        // HTML is shown, with WithdrawProtocolListener handling exit and agree. The rest of the
        // section is still built afterwards.
        if (!event.protocolAccepted) {
            // not accept protocol yet
            LanLingNormalDialog.show(
                activity.supportFragmentManager,
                "提现说明",
                "&nbsp;&nbsp;&nbsp;&nbsp;为保障您的个人权益及隐私信息安全，" +
                        "请认真阅读${activity.agreementLink}<br/>" +
                        "<br/>" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;是否同意授权个人身份信息给第三方用作提现",
                ViewUtils.getString(R.string.action_exit),
                ViewUtils.getString(R.string.action_agree),
                WithdrawProtocolListener(activity)
            )
        }
        LinkTextHelper.setLinkText(
            activity.findViewById<TextView>(id.withdraw_protocol_msg),
            "我已同意"
                + activity.agreementLink,
            R.color.common_link
        )
        // Confirm stays disabled until at least one account type is selected.
        activity.findViewById<Button>(id.button).isEnabled =
            event.aliSelected || event.wechatSelected || event.bankSelected
        // The three selection checks run in order, and each overwrites accountType and the radio
        // states. If several flags are set, the last one wins: bank over wechat over ali. With
        // none set, accountType and the radios keep their previous values.
        if (event.aliSelected) {
            activity.accountType = "ali_pay"
            activity.findViewById<RadioButton>(id.checked_button_wechat).isChecked = false
            activity.findViewById<RadioButton>(id.checked_button_ali).isChecked = true
            activity.findViewById<RadioButton>(id.checked_button_bank).isChecked = false
        }
        if (event.wechatSelected) {
            activity.accountType = "wechat_pay"
            activity.findViewById<RadioButton>(id.checked_button_wechat).isChecked = true
            activity.findViewById<RadioButton>(id.checked_button_ali).isChecked = false
            activity.findViewById<RadioButton>(id.checked_button_bank).isChecked = false
        }
        if (event.bankSelected) {
            activity.accountType = "bank_card"
            activity.findViewById<RadioButton>(id.checked_button_wechat).isChecked = false
            activity.findViewById<RadioButton>(id.checked_button_ali).isChecked = false
            activity.findViewById<RadioButton>(id.checked_button_bank).isChecked = true
        }
        // Each account row takes its label from that account's payload (nick_name, account_name,
        // account_num). A null account or a blank value hides the label and leaves the action text
        // unchanged; otherwise the label is shown and the action text is replaced.
        activity.findViewById<TextView>(id.info_wechat).text =
            JsonData.create(event.wechatAccount?.payload).optString("nick_name")
        if (JsonData.create(event.wechatAccount?.payload).optString("nick_name")
                .isNullOrBlank()
        ) {
            activity.findViewById<TextView>(id.info_wechat).visibility = View.GONE
        } else {
            activity.findViewById<TextView>(id.info_wechat).visibility = View.VISIBLE
            activity.findViewById<TextView>(id.action_wechat).text = "更改"
        }

        activity.findViewById<TextView>(id.info_ali).text =
            JsonData.create(event.alipayAccount?.payload).optString("account_name")
        if (JsonData.create(event.alipayAccount?.payload).optString("account_name")
                .isNullOrBlank()
        ) {
            activity.findViewById<TextView>(id.info_ali).visibility = View.GONE
        } else {
            activity.findViewById<TextView>(id.info_ali).visibility = View.VISIBLE
            activity.findViewById<TextView>(id.action_ali).text = "更改"
        }

        activity.findViewById<TextView>(id.info_bank).text =
            JsonData.create(event.bankAccount?.payload).optString("account_num")
        if (JsonData.create(event.bankAccount?.payload).optString("account_num")
                .isNullOrBlank()
        ) {
            activity.findViewById<TextView>(id.info_bank).visibility = View.GONE
        } else {
            activity.findViewById<TextView>(id.info_bank).visibility = View.VISIBLE
            activity.findViewById<TextView>(id.action_bank).text = "更改"
        }
        // Click listeners are set again on every event, and each is built from this event, so
        // clicks act on the latest account state.
        ViewUtils.setOnClickListener(
            activity.findViewById<RadioButton>(id.checked_button_wechat),
            activity.wechatButtonClick(event = event)
        )
        ViewUtils.setOnClickListener(
            activity.findViewById<RadioButton>(id.checked_button_ali),
            activity.aliButtonClick(event = event)
        )
        ViewUtils.setOnClickListener(
            activity.findViewById<RadioButton>(id.checked_button_bank),
            activity.bankButtonClick(
                event = event)
        )
        ViewUtils.setOnClickListener(
            activity.findViewById<ConstraintLayout>(id.layout_checked_button_wechat),
            activity.wechatLayoutClick(
                event = event)
        )
        ViewUtils.setOnClickListener(
            activity.findViewById<ConstraintLayout>(id.layout_checked_button_ali),
            activity.aliLayoutClick(
                event = event)
        )
        ViewUtils.setOnClickListener(
            activity.findViewById<ConstraintLayout>(id.layout_checked_button_bank),
            activity.bankLayoutClick(
                event = event)
        )
        ViewUtils.setOnClickListener(
            activity.findViewById<TextView>(id.action_wechat),
            activity.wechatActionClick( event = event))
        ViewUtils.setOnClickListener(
            activity.findViewById<TextView>(id.action_ali),
            activity.aliActionClick( event = event))
        ViewUtils.setOnClickListener(
            activity.findViewById<TextView>(id.action_bank),
            activity.bankActionClick( event = event))
        ViewUtils.setOnClickListener(
            activity.findViewById<Button>(id.button),
            activity.confirmButtonClick())
    }

    /**
     * Full identity verification starts only after the camera permission is granted; denial and
     * the do-not-ask-again case do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetFullVerifyTokenEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        // The token is copied out first so the permission callback uses this event's value.
        val verifyToken = event.verifyToken
        Task(activity, Permission.defaultVerifyCamera).apply {
            addPermissions(Manifest.permission.CAMERA)
            onGranted {
                // The qualified this reaches the handler's activity rather than the Task being
                // configured by apply.
                this@CoinExchangeEventHandler.activity.doFullIdentity(verifyToken)
            }
            onDenied { }
            onHoldDoNotAskAgain { }
            request()
        }
    }
}
