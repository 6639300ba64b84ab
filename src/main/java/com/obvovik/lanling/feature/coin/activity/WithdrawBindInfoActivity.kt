/*
 * Lets a user bind or edit one cash-out account of type ali_pay, wechat_pay or bank_card by
 * editing a WithDrawInfo taken from the intent and sending it as a bind request.
 * onCreateSafelyAfterAppFinishInit reads that info and adapts the payload field to its type. It
 * then wires live validation and the submit click, registers an event handler and only then
 * prefills the fields. WithDrawInfo keeps type-specific account data as a JSON string in payload,
 * keyed by its companion constants, and derives labels, hints, title and account number from type
 * and payload. For WeChat the payload is not typed but comes from an auth request sent by
 * sendWechatAuth and written back by a fillWechatPayload method.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.emoji.widget.EmojiEditText

import app.core.ToastHelper
import app.coin.charge.dialog.ActionButtonConsumer
import app.coin.charge.dialog.BindInfoValidator
import app.coin.charge.dialog.WithdrawBindEventHandler
import app.font.ApiUrls
import app.font.WechatConfig
import app.base.sheet.ToolbarActivity
import app.util.ViewUtils.colorOf
import app.util.setClickListener

import com.jakewharton.rxbinding2.widget.RxTextView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.BindCashAccountEvent
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.bellenor.coudui.R

import `in`.srain.cube.request.JsonData

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.io.Serializable

class WithdrawBindInfoActivity : ToolbarActivity() {

    /**
     * One object shared as the tag of every JsonEventRequest this activity builds.
     */
    val requestTag = Any()

    /**
     * Subscription of the combined text-change validation, kept so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null
    /**
     * Edited in place by the submit click and by fillWechatPayload, then read when the bind
     * request is built.
     */
    private var withDrawInfo: WithDrawInfo? = null

    /**
     * Null until the first auth attempt; replaced by each sendWechatAuth call and detached in
     * onDestroy.
     */
    private var wxApi: IWXAPI? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_coin_withdraw_bind)

        initToolbar()

        // The cast to a nullable type gives null when the extra is absent, but throws if the extra
        // holds some other type.
        withDrawInfo = intent.getSerializableExtra("key_withdraw_info") as WithDrawInfo?
        if (withDrawInfo == null) {
            // finish() only schedules the close, so the rest of this method still runs, which is
            // why every later access uses ?.
            finish()
            ToastHelper.getInstance().showToast("信息有误！", true)
        }

        // A WeChat account cannot be typed: the field cannot take focus, and tapping it, like
        // tapping the action label, starts WeChat authorization.
        if (withDrawInfo?.type == WithDrawInfo.TYPE_WITHDRAW_WECHAT) {
            findViewById<EmojiEditText>(R.id.payload_info_edit_text).isFocusable = false
            findViewById<TextView>(R.id.payload_info_action).visibility = View.VISIBLE
            findViewById<EmojiEditText>(R.id.payload_info_edit_text).setClickListener {
                sendWechatAuth(this)
            }
        } else {
            // Other types keep the field editable and hide the bind action.
            findViewById<EmojiEditText>(R.id.payload_info_edit_text).isEnabled = true
            findViewById<TextView>(R.id.payload_info_action).visibility = View.GONE
        }

        // Re-validates the form whenever any of the inputs changes
        disposable = Observable.combineLatest(
                RxTextView.textChanges(findViewById<EmojiEditText>(R.id.real_name_edit_text)),
                RxTextView.textChanges(findViewById<EmojiEditText>(R.id.payload_info_edit_text)),
                RxTextView.textChanges(findViewById<EmojiEditText>(R.id.id_card_edit_text)),
                RxTextView.textChanges(findViewById<EmojiEditText>(R.id.phone_num_edit_text)),
                BindInfoValidator
        ).subscribe(ActionButtonConsumer(this))

        // Trimmed values are copied into the info before any check, so a rejected submit still
        // leaves them stored in withDrawInfo.
        findViewById<Button>(R.id.action_button).setClickListener {

            withDrawInfo?.phoneNum = findViewById<EmojiEditText>(R.id.phone_num_edit_text)
                    .text.toString().trim()

            withDrawInfo?.realName = findViewById<EmojiEditText>(R.id.real_name_edit_text)
                    .text.toString().trim()

            withDrawInfo?.cardNum = findViewById<EmojiEditText>(R.id.id_card_edit_text)
                    .text.toString().trim()

            // The trimmed ID number must be 16 to 20 characters: 18 passes, while 15 or 21 shows a
            // toast and ends the click.
            if (findViewById<EmojiEditText>(R.id.id_card_edit_text)
                            .text.toString().trim().length < 16
                    ||
                    findViewById<EmojiEditText>(R.id.id_card_edit_text)
                            .text.toString().trim().length > 20) {
                ToastHelper.getInstance().showToast("身份证号错误，请重新输入", true)
                return@setClickListener
            }

            // The trimmed phone number must be exactly 11 characters; 10 or 12 ends the click.
            if (findViewById<EmojiEditText>(R.id.phone_num_edit_text)
                            .text.toString().trim().length != 11) {
                ToastHelper.getInstance().showToast("请输入正确的手机号", true)
                return@setClickListener
            }

            // Only bank cards get a length check on the payload field, with the same 16 to 20
            // range, so a 19-digit card number passes.
            if (withDrawInfo?.type == WithDrawInfo.TYPE_WITHDRAW_BANK) {
                if (findViewById<EmojiEditText>(R.id.payload_info_edit_text)
                                .text.toString().trim().length < 16
                        ||
                        findViewById<EmojiEditText>(R.id.payload_info_edit_text)
                                .text.toString().trim().length > 20) {
                    ToastHelper.getInstance().showToast("请输入大于等于16位小于等于20位的卡号", true)
                    return@setClickListener
                }
            }

            // For ali_pay and bank_card the payload is rebuilt from the field as a one-key JSON
            // object such as {"account_num": "..."}; a WeChat payload stays as the intent or
            // fillWechatPayload set it, since its field only shows the nickname.
            if (withDrawInfo?.type == WithDrawInfo.TYPE_WITHDRAW_ALI) {
                withDrawInfo?.payload = JsonData.newMap().apply {
                    put(WithDrawInfo.PAYLOAD_ALI_ACCOUNTNAME,
                            findViewById<EmojiEditText>(R.id.payload_info_edit_text)
                                    .text.toString().trim())
                }.toString()
            } else if (withDrawInfo?.type == WithDrawInfo.TYPE_WITHDRAW_BANK) {
                withDrawInfo?.payload = JsonData.newMap().apply {
                    put(WithDrawInfo.PAYLOAD_BANK_ACCOUNTNUM,
                            findViewById<EmojiEditText>(R.id.payload_info_edit_text)
                                    .text.toString().trim())
                }.toString()
            }

            // accountNo is read back through accountNum from the payload just built, so for WeChat
            // it is the open_id, not the shown nickname.
            withDrawInfo?.let { info ->
                JsonEventRequest(requestTag, BindCashAccountEvent::class.java)
                        .apply {
                            requestData.apply {
                                setRequestUrl(ApiUrls.URL_BIND_CASH_ACCOUNT)

                                addQueryData("accountNo", info.accountNum)
                                addQueryData("accountTypeName", info.type)
                                addQueryData("certNo", info.cardNum)
                                addQueryData("phoneNum", info.phoneNum)
                                addQueryData("realName", info.realName)
                                // wechatName carries the payload nickname for WeChat and an empty
                                // string for the other types.
                                addQueryData(
                                        "wechatName",
                                        if (info.type == WithDrawInfo.TYPE_WITHDRAW_WECHAT)
                                            JsonData.create(info.payload).optString(WithDrawInfo.PAYLOAD_WECHAT_NICKNAME)
                                        else
                                            "")
                            }

                            // Enqueues the request; the click handler does not wait for its
                            // result.
                            enqueue()
                        }
            }
        }

        // The label is GONE for non-WeChat types, so only a WeChat screen can start auth from
        // here.
        findViewById<TextView>(R.id.payload_info_action).setClickListener {
            sendWechatAuth(this)
        }

        // Registers, with this activity as container, a handler built on this activity with the
        // app event bus.
        AppEventBus.bindContainerAndHandler(this, WithdrawBindEventHandler(this))

        // Prefill runs after the validation subscription exists, so each setText below emits a new
        // text change and the form is validated again with the stored values.
        setTitle(withDrawInfo?.title)
        findViewById<TextView>(R.id.real_name).text = withDrawInfo?.realNameText
        findViewById<TextView>(R.id.payload_info).text = withDrawInfo?.payloadInfoText
        findViewById<EditText>(R.id.real_name_edit_text).hint = withDrawInfo?.realNameHint
        findViewById<EditText>(R.id.payload_info_edit_text).hint = withDrawInfo?.payloadInfoEditHint
        findViewById<EditText>(R.id.real_name_edit_text).setText(withDrawInfo?.realName)
        findViewById<EditText>(R.id.id_card_edit_text).setText(withDrawInfo?.cardNum)
        findViewById<EditText>(R.id.payload_info_edit_text).setText(withDrawInfo?.payloadInfoEditText)
        findViewById<EditText>(R.id.phone_num_edit_text).setText(withDrawInfo?.phoneNum)

        // Without a bound WeChat open_id the action offers binding, otherwise rebinding
        if (JsonData.create(withDrawInfo?.payload)
                        .optString(WithDrawInfo.PAYLOAD_WECHAT_OPENID)
                        .isNullOrBlank()) {
            // colorSecondary marks the unbound state; the bound state uses colorPrimaryText, the
            // same as in fillWechatPayload.
            findViewById<TextView>(R.id.payload_info_action).text = "点击绑定"
            findViewById<TextView>(R.id.payload_info_action).setTextColor(colorOf(R.color.colorSecondary))
        } else {
            findViewById<TextView>(R.id.payload_info_action).text = "更改绑定"
            findViewById<TextView>(R.id.payload_info_action).setTextColor(colorOf(R.color.colorPrimaryText))
        }
    }

    /**
     * Fills the WeChat payload from the auth result: the payload keeps open_id and nick_name, the
     * field shows the nickname and the action offers rebinding.
     */
    fun fillWechatPayload(event: WechatWithdrawEvent) {
        // Replaces the whole payload, dropping any other keys, with the open_id and nickname from
        // the auth result.
        withDrawInfo?.payload = JsonData.newMap().apply {
            put(WithDrawInfo.PAYLOAD_WECHAT_OPENID, event.openId)
            put(WithDrawInfo.PAYLOAD_WECHAT_NICKNAME, event.name)
        }.toString()
        // The WeChat field cannot be typed in, so this setText is what changes its text, and it
        // feeds the text-change validation.
        findViewById<EditText>(R.id.payload_info_edit_text).setText(event.name)
        findViewById<TextView>(R.id.payload_info_action).text = "更改绑定"
        findViewById<TextView>(R.id.payload_info_action).setTextColor(colorOf(R.color.colorPrimaryText))
    }

    /**
     * Serializable so it can travel as the "key_withdraw_info" intent extra; type is fixed, while
     * the other fields are mutable because the screen edits them in place.
     */
    data class WithDrawInfo(
            val type: String,
            var realName: String,
            var cardNum: String,
            var phoneNum: String,
            var payload: String) : Serializable {

        /**
         * Reads the person fields from the realName, certNo and phoneNum keys of jsonData and
         * stores payload as its JSON text.
         */
        constructor(type: String, jsonData: JsonData, payload: JsonData) : this(
                type,
                jsonData.optString("realName"),
                jsonData.optString("certNo"),
                jsonData.optString("phoneNum"),
                payload.toString()
        )

        companion object {
            // These type values are also sent as accountTypeName in the bind request.
            const val TYPE_WITHDRAW_ALI = "ali_pay"
            const val TYPE_WITHDRAW_WECHAT = "wechat_pay"
            const val TYPE_WITHDRAW_BANK = "bank_card"

            // 微信: {open_id: '', nick_name: ''}
            const val PAYLOAD_WECHAT_OPENID = "open_id"
            const val PAYLOAD_WECHAT_NICKNAME = "nick_name"

            // 支付宝: {account_name: ''}
            const val PAYLOAD_ALI_ACCOUNTNAME = "account_name"

            // 银行卡: {account_num: ''}
            const val PAYLOAD_BANK_ACCOUNTNUM = "account_num"
        }

        /**
         * Field label per type, with a generic label for an unknown type; the properties below
         * follow the same pattern.
         */
        val payloadInfoText: String
            get() = when (type) {
                TYPE_WITHDRAW_WECHAT -> "微信账号"
                TYPE_WITHDRAW_ALI -> "支付宝账号"
                TYPE_WITHDRAW_BANK -> "银行卡账号"
                else -> "账号"
            }

        val realNameText: String
            get() = when (type) {
                TYPE_WITHDRAW_WECHAT -> "真实姓名"
                TYPE_WITHDRAW_ALI -> "真实姓名"
                TYPE_WITHDRAW_BANK -> "持卡人"
                else -> "真实姓名"
            }

        val realNameHint: String
            get() = when (type) {
                TYPE_WITHDRAW_WECHAT -> "请输入真实姓名"
                TYPE_WITHDRAW_ALI -> "请输入支付宝真实姓名"
                TYPE_WITHDRAW_BANK -> "请输入持卡人姓名"
                else -> "请输入真实姓名"
            }

        /**
         * Text prefilled into the payload field: the stored nickname, account name or card number,
         * or empty for an unknown type.
         */
        val payloadInfoEditText: String
            get() = when (type) {
                TYPE_WITHDRAW_WECHAT -> JsonData.create(payload).optString(PAYLOAD_WECHAT_NICKNAME)
                TYPE_WITHDRAW_ALI -> JsonData.create(payload).optString(PAYLOAD_ALI_ACCOUNTNAME)
                TYPE_WITHDRAW_BANK -> JsonData.create(payload).optString(PAYLOAD_BANK_ACCOUNTNUM)
                else -> ""
            }

        val payloadInfoEditHint: String
            get() = when (type) {
                TYPE_WITHDRAW_WECHAT -> "请点击绑定微信"
                TYPE_WITHDRAW_ALI -> "请输入支付宝账号"
                TYPE_WITHDRAW_BANK -> "请输入银行卡账号"
                else -> ""
            }

        /**
         * available() picks between the edit and bind titles; for example a bank_card info with
         * all three person fields filled gets the edit title.
         */
        val title: String
            get() = when (type) {
                TYPE_WITHDRAW_WECHAT -> {
                    if (available()) {
                        "修改微信信息"
                    } else {
                        "绑定微信"
                    }
                }
                TYPE_WITHDRAW_ALI -> {
                    if (available()) {
                        "修改支付宝信息"
                    } else {
                        "绑定支付宝"
                    }
                }
                TYPE_WITHDRAW_BANK -> {
                    if (available()) {
                        "修改银行卡信息"
                    } else {
                        "绑定银行卡"
                    }
                }
                else -> "信息绑定"
            }

        /**
         * Account identifier sent as accountNo: the open_id for WeChat, the payload account for
         * the others, and null for an unknown type.
         */
        val accountNum: String?
            get() = when (type) {
                TYPE_WITHDRAW_ALI -> JsonData.create(payload).optString(PAYLOAD_ALI_ACCOUNTNAME)
                TYPE_WITHDRAW_WECHAT -> JsonData.create(payload).optString(PAYLOAD_WECHAT_OPENID)
                TYPE_WITHDRAW_BANK -> JsonData.create(payload).optString(PAYLOAD_BANK_ACCOUNTNUM)
                else -> null
            }

        /**
         * True only when realName, cardNum and phoneNum are all non-empty; whitespace-only values
         * count as filled, and payload is not checked.
         */
        fun available(): Boolean {
            return realName.isNotEmpty() && cardNum.isNotEmpty() && phoneNum.isNotEmpty()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the text-change subscription from reaching ActionButtonConsumer after
        // the screen is gone.
        disposable?.dispose()

        // Releases the WeChat API instance created by the last auth attempt.
        wxApi?.detach()
    }

    companion object {
        /**
         * Takes the activity as a parameter so it can reach the private wxApi from both click
         * listeners.
         */
        fun sendWechatAuth(activity: WithdrawBindInfoActivity) {
            // Any earlier instance is detached before being replaced, so repeated taps leave only
            // one attached instance.
            activity.wxApi?.detach()
            activity.wxApi = WXAPIFactory.createWXAPI(activity, AppConfig.wechatAppId(), true)
            activity.wxApi?.apply {
                // Without the WeChat app installed, no request is sent and only a toast is shown.
                if (isWXAppInstalled) {
                    registerApp(AppConfig.wechatAppId())

                    // Sends a WeChat OAuth request with the snsapi_userinfo scope and the
                    // configured state value.
                    SendAuth.Req().apply {
                        state = WechatConfig.wechatState
                        scope = "snsapi_userinfo"
                        sendReq(this)
                    }
                } else {
                    ToastHelper.getInstance().showToast(R.string.wechat_not_installed)
                }
            }
        }

        /**
         * Unlike the instance method, this sets the field before the payload and leaves the action
         * label's text and color unchanged.
         */
        fun fillWechatPayload(activity: WithdrawBindInfoActivity, event: WechatWithdrawEvent) {
            activity.findViewById<EmojiEditText>(R.id.payload_info_edit_text).setText(event.name)

            // Builds the same two-key JSON as the instance method, replacing any earlier payload.
            JsonData.newMap().apply {
                put(WithDrawInfo.PAYLOAD_WECHAT_OPENID, event.openId)
                put(WithDrawInfo.PAYLOAD_WECHAT_NICKNAME, event.name)
            }.toString()
                    .also {
                        activity.withDrawInfo?.payload = it
                    }
        }
    }
}
