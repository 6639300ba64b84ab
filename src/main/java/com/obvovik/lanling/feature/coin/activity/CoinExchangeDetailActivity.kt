/*
 * Shows one coin exchange item taken from the intent, lets the user pick a payout account (wechat,
 * alipay or bank card) and submits the withdrawal. onCreateSafelyAfterAppFinishInit binds the item
 * and registers a CoinExchangeEventHandler on AppEventBus, and every resume requests the pay
 * accounts as a CoinPayAccountEvent. The select methods keep the three radio buttons mutually
 * exclusive and record the choice in accountType. WithdrawConfirmClick later reads accountType and
 * requestTag to send the confirm request. Edit clicks, and selecting an unavailable account, go to
 * the bind-info screen through Router.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import app.base.sheet.ToolbarActivity
import app.config.ConfigManager
import app.coin.charge.dialog.CoinExchangeEventHandler
import app.coin.charge.dialog.RealIdentityResultListener
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.font.ApiUrls
import app.media.LinkTextHelper
import app.util.ViewUtils
import com.alibaba.security.realidentity.RPVerify
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinPayAccountEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

class CoinExchangeDetailActivity : ToolbarActivity() {
    /**
     * Set from the intent extra in onCreate; stays null when the extra is missing or is not a
     * CoinExchangeItem.
     */
    var coinExchangeItem: CoinExchangeItem? = null
    /**
     * Identity tag shared by the pay-account request here and the confirm request in
     * WithdrawConfirmClick.
     */
    val requestTag: Any = Any()
    val agreementLink = "<a href=\"https://static.example/h5/protocol/money-protocol.html?needLogin=false\"><font color='#47A6F4'><b>《共享经济服务协议》</b></font></a>"
    /**
     * HTML built once when the activity object is created. The fee-details link target comes from
     * ConfigManager's withdrawalInstructions URL, and LinkTextHelper renders the text in onCreate.
     */
    val withdrawInstructions: String = StringBuilder(
        "提现说明：<br/>\n" +
                "1. 根据国家法律法规，提现需本人完成实名认证，平台承诺所有信息仅作认证使用<br/>\n" +
                "2. 提现5元以上时，申请后<font color=\"#FE9C31\">3～5个工作日内审核到账，</font>请耐心等待<br/>\n" +
                "3. 单个支付宝账户或银行卡每月限额10万元<br/>\n" +
                "4. 实际到账会扣除提现手续费，可点击此处查看<a href="
    ).append(ConfigManager.getInstance().getUrl("withdrawalInstructions"))
        .append("><font color='#47A6F4'><b>凑对提现手续费详细说明</b></font></a><br/>\n").append(
            "5. 如无法提现，请检查软件是否为最新版，或联系客服处理，客服邮箱：service@mail.example"
        ).toString()
    /**
     * Chosen payout type: wechat_pay, ali_pay, bank_card, or empty for none. WithdrawConfirmClick
     * refuses to submit while it is blank and otherwise sends it as accountTypeName.
     */
    var accountType = ""

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_coin_exchange)
        initToolbar()
        // If the extra is absent or of another type, the chain stops: no views are filled, the
        // title is not set and no event handler is registered.
        intent.getSerializableExtra("key_coin_exchange_item")
            ?.let { it as? CoinExchangeItem }
            ?.let { item ->
                coinExchangeItem = item
                AvatarBinder
                    .bindAvatar(
                        findViewById<SimpleDraweeView>(R.id.icon),
                        DraweeImageRequest.Builder()
                            .setSource(item.image)
                            .setWidth(124)
                            .setHeight(64)
                            .build()
                    )
                findViewById<TextView>(R.id.product_title).text = item.title
                findViewById<TextView>(R.id.product_tag).visibility = if (item.tag.isEmpty()) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.product_tag).text = getString(R.string.coin_exchange_tag, item.tag)
                val text = getString(R.string.coin_exchange_desc_prefix, item.costPoint.toString())
                val spannableText = SpannableString(text)
                // Colors the last N characters, where N is the digit count of costPoint; for
                // costPoint 300 the span runs from length-3 to length. It covers the number only
                // while the formatted string ends with it.
                spannableText.setSpan(
                    ForegroundColorSpan(
                        ViewUtils.getColor(
                            R.color.colorAccent
                        )
                    ),
                    spannableText.length - item.costPoint.toString().length,
                    spannableText.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.product_desc).text = spannableText
                LinkTextHelper.setLinkText(
                    findViewById(R.id.warning_text),
                    withdrawInstructions,
                    R.color.common_link
                )
                title = getString(R.string.coin_exchange_title)
                // Registration happens only inside this let, so without a valid item no
                // CoinExchangeEventHandler is bound to this activity.
                AppEventBus.bindContainerAndHandler(this, CoinExchangeEventHandler(this))
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        // Runs on every resume, including returns from the bind-info screen, so account edits are
        // fetched again.
        val request = JsonEventRequest(requestTag, CoinPayAccountEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.COIN_PAY_ACCOUNT)
        request.enqueue()
    }

    override fun onPause() {
        super.onPause()
        // commitAllowingStateLoss is used because the activity state may already be saved around
        // this point, and there a plain commit throws IllegalStateException.
        supportFragmentManager.findFragmentByTag(LanLingNormalDialog.TAG)?.also {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * An unavailable account opens its bind-info screen and leaves the buttons and accountType
     * unchanged; a null wechatAccount skips the check. Otherwise the wechat button flips and the
     * other two are cleared, so at most one stays checked. Checking sets accountType and enables
     * the confirm button; clicking the checked button again resets accountType to empty.
     */
    fun selectWechatAccount(event: CoinPayAccountEvent) {
        event.wechatAccount?.let {
            if (!it.available()) {
                // 如果无法使用,需要用户编辑
                Router.getInstance().openWithdrawBindInfo(this, event.wechatAccount)
                return
            }
        }
        findViewById<RadioButton>(R.id.checked_button_wechat).isChecked =
            !findViewById<RadioButton>(R.id.checked_button_wechat).isChecked
        findViewById<RadioButton>(R.id.checked_button_ali).isChecked = false
        findViewById<RadioButton>(R.id.checked_button_bank).isChecked = false
        if (findViewById<RadioButton>(R.id.checked_button_wechat).isChecked) {
            accountType = "wechat_pay"
            findViewById<Button>(R.id.button).isEnabled = true
        } else {
            accountType = ""
        }
    }

    /**
     * Same rules as selectWechatAccount, applied to the alipay account and button and recording
     * ali_pay.
     */
    fun selectAlipayAccount(event: CoinPayAccountEvent) {
        event.alipayAccount?.let {
            if (!it.available()) {
                // 如果无法使用,需要用户编辑
                Router.getInstance().openWithdrawBindInfo(this, event.alipayAccount)
                return
            }
        }
        findViewById<RadioButton>(R.id.checked_button_wechat).isChecked = false
        findViewById<RadioButton>(R.id.checked_button_ali).isChecked =
            !findViewById<RadioButton>(R.id.checked_button_ali).isChecked
        findViewById<RadioButton>(R.id.checked_button_bank).isChecked = false
        if (findViewById<RadioButton>(R.id.checked_button_ali).isChecked) {
            accountType = "ali_pay"
            findViewById<Button>(R.id.button).isEnabled = true
        } else {
            accountType = ""
        }
    }

    /**
     * Same rules as selectWechatAccount, applied to the bank account and button and recording
     * bank_card.
     */
    fun selectBankAccount(event: CoinPayAccountEvent) {
        event.bankAccount?.let {
            if (!it.available()) {
                // 如果无法使用,需要用户编辑
                Router.getInstance().openWithdrawBindInfo(this, event.bankAccount)
                return
            }
        }
        findViewById<RadioButton>(R.id.checked_button_wechat).isChecked = false
        findViewById<RadioButton>(R.id.checked_button_ali).isChecked = false
        findViewById<RadioButton>(R.id.checked_button_bank).isChecked =
            !findViewById<RadioButton>(R.id.checked_button_bank).isChecked
        if (findViewById<RadioButton>(R.id.checked_button_bank).isChecked) {
            accountType = "bank_card"
            findViewById<Button>(R.id.button).isEnabled = true
        } else {
            accountType = ""
        }
    }

    // Click listeners bound by CoinExchangeEventHandler for each account event.
    fun wechatButtonClick(event: CoinPayAccountEvent) = View.OnClickListener { WechatAccountSelectClick(this, event).invoke(it) }
    fun aliButtonClick(event: CoinPayAccountEvent) = View.OnClickListener { AlipayAccountSelectClick(this, event).invoke(it) }
    fun bankButtonClick(event: CoinPayAccountEvent) = View.OnClickListener { BankAccountSelectClick(this, event).invoke(it) }
    fun wechatLayoutClick(event: CoinPayAccountEvent) = View.OnClickListener { WechatLayoutSelectClick(this, event).invoke(it) }
    fun aliLayoutClick(event: CoinPayAccountEvent) = View.OnClickListener { AlipayLayoutSelectClick(this, event).invoke(it) }
    fun bankLayoutClick(event: CoinPayAccountEvent) = View.OnClickListener { BankLayoutSelectClick(this, event).invoke(it) }
    /**
     * Edit listeners open the bind-info screen directly, without the availability check that the
     * select listeners apply.
     */
    fun wechatActionClick(event: CoinPayAccountEvent) = View.OnClickListener { WechatAccountEditClick(this, event).invoke(it) }
    fun aliActionClick(event: CoinPayAccountEvent) = View.OnClickListener { AlipayAccountEditClick(this, event).invoke(it) }
    fun bankActionClick(event: CoinPayAccountEvent) = View.OnClickListener { BankAccountEditClick(this, event).invoke(it) }
    /**
     * WithdrawConfirmClick reads accountType and the protocol checkbox when clicked, not when this
     * listener is created.
     */
    fun confirmButtonClick() = View.OnClickListener { WithdrawConfirmClick(this).invoke(it) }

    /** Starts full identity verification with the token the server issued. */
    fun doFullIdentity(verifyToken: String) = startRealIdentityVerify(this, verifyToken)

    companion object {
        // Shared by doFullIdentity and RealIdentityVerifyAction; each start gets a fresh
        // RealIdentityResultListener for its result.
        fun startRealIdentityVerify(activity: CoinExchangeDetailActivity, verifyToken: String) {
            RPVerify.start(activity, verifyToken, RealIdentityResultListener())
        }
    }
}
