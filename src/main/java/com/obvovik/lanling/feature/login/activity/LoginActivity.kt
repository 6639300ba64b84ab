/*
 * Presents the login choices: a cellphone button that opens LoginCellphoneActivity, a WeChat
 * button that sends a SendAuth request through the WeChat SDK, and links to the user and privacy
 * agreements. Both login buttons log an analytics event first and go on only when the agreement
 * checkbox cbProtocol is ticked. When the phone-state permission is held, a 250 ms main-thread
 * timer runs OneKeyPrefetchConsumer, which registers the one-key controller on AppEventBus and
 * starts the SDK's phone-info prefetch. onDestroy detaches the WeChat API and unregisters that
 * controller again.
 */
package com.obvovik.lanling.feature.login.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.analytics.EventLogger
import app.core.ToastHelper
import app.common.main.bridge.OneKeyLoginCallback
import app.deeplink.DeepLinkManager
import login.oneclick.OneKeyLoginController as LoginEventSubscriber
import login.oneclick.OneKeyLoginAuthHandler
import app.login.listener.LoginCheckedChangeListener
import app.login.listener.WechatAuthEventHandler
import app.font.WechatConfig
import app.base.sheet.ToolbarActivity
import app.util.onClick
import app.util.resString
import com.ishumei.smantifraud.SmAntiFraud
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import onekey.OneKeyLoginManager
import com.obvovik.base.app.App
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_login.*
import app.analytics.UTUtil
import io.reactivex.functions.Consumer
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class LoginActivity : ToolbarActivity() {

    private val tag = "==>LoginActivity"
    val lock = Any()
    /**
     * Built on first access only, with its message taken from string resources, so a screen that
     * never shows it never creates it.
     */
    val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this).apply {
            setMessage(resString(R.string.common_loading_please_wait))
        }
    }
    /**
     * Stays null until the WeChat button is tapped; each tap replaces it with a new instance.
     */
    private var wxApi: IWXAPI? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // Must come before the synthetic view lookups below, which resolve against this layout.
        setContentView(R.layout.activity_login)

        val tvLoginPhone: TextView = cellphone_login_button
        // The click is tracked before the agreement check, so attempts are recorded even with the
        // box unticked; the event's agree_protocol field carries the box state.
        tvLoginPhone.onClick {
            trackLoginClick("cellphone")
            if (isProtocolChecked()) {
                val router = Router.instance
                router.openActivityOf(this, LoginCellphoneActivity::class.java)
            }
        }
        val wechatLoginLayout: FrameLayout = wechat_login_layout
        wechatLoginLayout.onClick {
            trackLoginClick("wechat")
            if (isProtocolChecked()) {
                wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId(), true)
                wxApi?.let {
                    val isWxInstalled = it.isWXAppInstalled
                    // Without the WeChat app installed, no request is sent and only a toast is
                    // shown.
                    if (isWxInstalled) {
                        it.registerApp(AppConfig.wechatAppId())
                        val req = SendAuth.Req()
                        // WeChat returns this state value in its auth response, and
                        // snsapi_userinfo asks for access to the user's profile.
                        req.state = WechatConfig.wechatState
                        req.scope = "snsapi_userinfo"
                        it.sendReq(req)
                    } else {
                        ToastHelper.getInstance().showToast(R.string.wechat_not_installed)
                    }
                }
            }
        }
        val tvUserText: EmojiTextView = user_text
        tvUserText.onClick {
            // The agreement links open whatever the checkbox state.
            DeepLinkManager.instance
                .openUrl(this, LaunchHelper.userProtocol)
        }
        val tvPrivacyText: EmojiTextView = privacy_text
        tvPrivacyText.onClick {
            DeepLinkManager.instance
                .openUrl(this, LaunchHelper.privacyProtocol)
        }
        cbProtocol.setOnCheckedChangeListener(LoginCheckedChangeListener(this))

        AppEventBus.bindContainerAndHandler(this, WechatAuthEventHandler(this))

        prepareOneKeyLogin()
    }

    fun prepareOneKeyLogin() {
        // Returns early when LaunchHelper reports the permission missing, so no prefetch is
        // scheduled and the one-key controller is not registered.
        if (!LaunchHelper.hasReadPhoneStatePermission()) {
            return
        }
        // Delays the prefetch by 250 ms and delivers the tick on the main thread.
        Single.timer(250L, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(OneKeyPrefetchConsumer)
    }

    /**
     * Shows a toast and returns false when the box is unticked; both login buttons are gated on
     * this.
     */
    private fun isProtocolChecked(): Boolean {
        return if (!cbProtocol.isChecked) {
            ToastHelper.getInstance().showToast("请先勾选下方协议后再登录", true)
            false
        } else {
            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-aware because wxApi is set only after a WeChat button tap.
        wxApi?.detach()
        // The one-key controller was registered for this screen's logins (OneKeyPrefetchConsumer);
        // left registered, it would turn a later WeChat auth (a withdrawal's) into a WeChat login.
        if (AppEventBus.getInstance().isRegistered(LoginEventSubscriber)) {
            AppEventBus.getInstance().unregister(LoginEventSubscriber)
        }
    }

    /**
     * An object, so it holds no reference to any activity and one instance serves every
     * LoginActivity.
     */
    private object OneKeyPrefetchConsumer : Consumer<Long> {
        override fun accept(t: Long) {
            Router.instance
            val oneKeyLoginCallback = OneKeyLoginCallback()
            val subscriber = LoginEventSubscriber
            // The isRegistered guard stops a later prefetch, for example from a new LoginActivity,
            // from registering the same controller twice.
            if (!AppEventBus.getInstance().isRegistered(subscriber)) {
                AppEventBus.getInstance().register(subscriber)
            }
            val listener = OneKeyLoginAuthHandler(oneKeyLoginCallback)
            // Hands the listener to the one-key login SDK's prefetch and logs which permissions it
            // can use.
            val manager = OneKeyLoginManager.getInstance()
            manager.getPhoneInfo(listener)
            // Each permission's grant state is only logged under the CheckPermission tag; nothing
            // is decided from these checks.
            val permissions = arrayOf(
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.CHANGE_NETWORK_STATE",
                "android.permission.CHANGE_WIFI_STATE",
                "android.permission.READ_PHONE_STATE"
            )
            val permissionContext = App.getInstance().context
            try {
                for (permission in permissions) {
                    if (ContextCompat.checkSelfPermission(permissionContext, permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("CheckPermission", "getPermission success: $permission")
                    } else {
                        Log.d("CheckPermission", "getPermission lacks: $permission")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Returns without an event when UTUtil has no tracker; any exception is printed and swallowed,
     * so a tracking failure does not stop the click handler.
     */
    private fun trackLoginClick(loginType: String?) {
        try {
            val analytics = UTUtil.getInstance()
            if(analytics.tracker == null) return
            val paramsLogin = Bundle().apply {
                putString("login_type", loginType)
                putBoolean("agree_protocol", cbProtocol.isChecked)
                putString("deviceId", SmAntiFraud.getDeviceId())
            }
            // The tracker is cast to EventLogger; a tracker of another type throws
            // ClassCastException, which the catch absorbs.
            UTUtil.getInstance().tracker?.apply { (this as EventLogger).logEvent("login_click", paramsLogin) }
            UTUtil.getInstance().flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs protocol_check_box_click with the given checked state, using the same tracker guard,
     * cast and catch as trackLoginClick.
     */
    fun trackProtocolCheck(result: Boolean) {
        try {
            val analytics = UTUtil.getInstance()
            if(analytics.tracker == null) return
            val paramsProtocol =
                Bundle().apply { putBoolean("result", result) }
            val tracker = UTUtil.getInstance().tracker
            if (tracker != null) {
                (tracker as EventLogger).logEvent("protocol_check_box_click", paramsProtocol)
            }
            UTUtil.getInstance().flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
