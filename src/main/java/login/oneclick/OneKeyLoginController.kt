/*
 * Holds the protocol-agreement flag shared with the one-key handlers and turns server login
 * replies into navigation. After init starts the SDK, the result handler sends the carrier token
 * tagged with loginRequestTag, and its LoginEvent reply arrives here. A successful WeChatAuthEvent
 * sends a server request tagged with wechatRequestTag, and its WechatLoginEvent reply is handled
 * the same way. Both replies branch on account status in a fixed order: cancellation, then
 * disable, then existing profile, else registration. After a routed reply the object leaves the
 * event bus.
 */
package login.oneclick

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.font.ApiUrls
import app.net2.RequestBuilder
import app.core.ToastHelper
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.AppConfig
import com.obvovik.base.app.App
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.login.LoginEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.event.login.WechatLoginEvent
import com.obvovik.lanling.router.Router
import app.analytics.Analytics
import onekey.OneKeyLoginManager
import onekey.listener.InitResultListener
import app.login.request.WechatLoginCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
 * Login controller singleton that initializes the one-key login SDK and handles
 * the results of one-key login and WeChat login requests.
 */
object OneKeyLoginController {
    /**
     * Tracks whether the auth page's protocol box is ticked. ProtocolCheckHandler writes it on
     * checkbox events and reads it on login clicks. It starts false, matching
     * setPrivacyChecked(false) on the auth page.
     */
    var protocolAgreed: Boolean = false

    /**
     * Passed to OneClickLoginCallback by the result handler. The LoginEvent handler drops any
     * event that does not carry this tag.
     */
    val loginRequestTag: Any = Any()

    /**
     * Plays the same role for the WeChat login request and its WechatLoginEvent reply.
     */
    val wechatRequestTag: Any = Any()

    @JvmStatic
    fun init(context: Context, listener: InitResultListener) {
        val applicationContext = context.applicationContext
        val appId = AppConfig.shanyanAppId()
        try {
            // The SDK keeps the application context. Only one initialization
            // runs at a time; the SDK ignores a call made while one is in progress.
            OneKeyLoginManager.getInstance().init(applicationContext, appId, listener)
        } catch (e: Exception) {
            // The exception is only printed and nothing is rethrown, so returning from init does
            // not mean the SDK started.
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // Events from other requests are skipped before the loading view is touched.
        if (event.isNotFromThisRequestTag(loginRequestTag)) return
        // The auth page's loading view is hidden when the server result arrives, whether success
        // or failure.
        OneKeyLoginManager.getInstance().setLoadingVisibility(false)
        // A failed request is logged as an error and returns without navigating or unregistering,
        // so later LoginEvents still arrive.
        if (event.isFailed()) {
            val bundle = bundleOf(
                "type" to "error",
                "result" to "-1",
                "action_type" to "error",
                "action_result" to "-1"
            )
            Analytics.getInstance().tracker?.logEvent("onclick_login_register", bundle)
            Analytics.getInstance().flush()
            return
        } else {
            // Routing needs the top activity. If there is none, nothing is routed or logged and
            // the controller stays subscribed.
            val context = App.getInstance().topActivity
            if (context != null) {
                // Status outranks profile state: a cancelled account opens the unregister page
                // with the server message, and a disabled one opens the lock page. For example,
                // status "disable" with hasSetProfile true still goes to the lock page.
                if (event.status == "cancellation") {
                    Router.getInstance().openLoginUnRegister(context, event.disableMessage)
                } else if (event.status == "disable") {
                    val bundle = bundleOf(
                        "type" to "lock",
                        "result" to "0",
                        "action_type" to "lock",
                        "action_result" to "0"
                    )
                    Analytics.getInstance().tracker?.logEvent("onclick_login_register", bundle)
                    Analytics.getInstance().flush()
                    // A missing phone number is passed as an empty string.
                    Router.getInstance().openLockWithDefaults(context, event.phone ?: "")
                } else if (event.hasSetProfile) {
                    val bundle = bundleOf(
                        "type" to "login",
                        "result" to "0",
                        "action_type" to "login",
                        "action_result" to "0"
                    )
                    Analytics.getInstance().tracker?.logEvent("onclick_login_register", bundle)
                    Analytics.getInstance().flush()
                    val mainIntent = Router.getInstance().createMainIntent(context, 0)
                    // NEW_TASK plus CLEAR_TASK starts the main screen in a fresh task, dropping
                    // the login activities so Back cannot return to them.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(mainIntent)
                } else {
                    val bundle = bundleOf(
                        "type" to "register",
                        "result" to "0",
                        "action_type" to "register",
                        "action_result" to "0"
                    )
                    Analytics.getInstance().tracker?.logEvent("onclick_login_register", bundle)
                    Analytics.getInstance().flush()
                    // New users register with an empty name and avatar and the source
                    // "oneclick_cellphone".
                    Router.getInstance().openRegister(context, "", "", "oneclick_cellphone")
                }
                // Runs only after a routed outcome and stops later events from reaching this
                // object.
                unregister()
            }
        }
    }

    /**
     * Unregistering the object removes all its subscriber methods at once, one-key and WeChat
     * alike.
     */
    fun unregister() {
        AppEventBus.getInstance().unregister(this)
    }

    /**
     * Every WeChat auth result is logged with its error code. No tag is checked here, so each auth
     * event received while subscribed can start a server login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeChatAuthEvent) {
        val errCode = event.errCode
        val bundle = bundleOf("action_result" to errCode)
        Analytics.getInstance().tracker?.logEvent("wechat_SDK_result", bundle)
        Analytics.getInstance().flush()
        if (event.isSuccess) {
            // Sends the auth code with the device identifiers. The reply arrives as a
            // WechatLoginEvent handled below.
            val builder = RequestBuilder.create(WechatLoginEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.wechatLoginUrl)
            builder.request.setPostEventWhenFail(true)
            builder.requestData.addQueryData("wechatAuthCode", event.code)
            builder.requestData.addQueryData("deviceId", SmAntiFraud.getDeviceId())
            builder.requestData.addQueryData("bytedanceDeviceId", Analytics.getInstance().getBytedanceDeviceId(""))
            builder.request.setRequestHandler(WechatLoginCallback(wechatRequestTag))
            builder.request.enqueue()
        } else {
            // On failure only a toast is shown; no request is sent and the controller stays
            // subscribed.
            ToastHelper.getInstance().showToast("微信授权失败", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatLoginEvent) {
        if (event.isNotFromThisRequestTag(wechatRequestTag)) return
        if (event.isFailed()) {
            val bundle = bundleOf(
                "type" to "error",
                "result" to "-1",
                "action_type" to "error",
                "action_result" to "-1"
            )
            Analytics.getInstance().tracker?.logEvent("wechat_login_register", bundle)
            Analytics.getInstance().flush()
            return
        } else {
            val context = App.getInstance().topActivity
            if (context != null) {
                if (event.status == "cancellation") {
                    Router.getInstance().openLoginUnRegister(context, event.disableMessage)
                } else if (event.status == "disable") {
                    val bundle = bundleOf(
                        "type" to "lock",
                        "result" to "0",
                        "action_type" to "lock",
                        "action_result" to "0"
                    )
                    Analytics.getInstance().tracker?.logEvent("wechat_login_register", bundle)
                    Analytics.getInstance().flush()
                    // The lock page receives the WeChat openId instead of a phone number.
                    Router.getInstance().openLockWithDefaults(context, wehchatOpenId = event.openId)
                } else if (event.hasSetProfile) {
                    val bundle = bundleOf(
                        "type" to "login",
                        "result" to "0",
                        "action_type" to "login",
                        "action_result" to "0"
                    )
                    Analytics.getInstance().tracker?.logEvent("wechat_login_register", bundle)
                    Analytics.getInstance().flush()
                    val mainIntent = Router.getInstance().createMainIntent(context, 0)
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(mainIntent)
                } else {
                    val bundle = bundleOf(
                        "type" to "register",
                        "result" to "0",
                        "action_type" to "register",
                        "action_result" to "0"
                    )
                    Analytics.getInstance().tracker?.logEvent("wechat_login_register", bundle)
                    Analytics.getInstance().flush()
                    // Registration is prefilled with the WeChat name and avatar and tagged with
                    // the source "wechat".
                    Router.getInstance().openRegister(context, event.name, event.avatar, "wechat")
                }
                unregister()
            }
        }
    }

    @JvmStatic
    fun onResultCode(code: Int) {}
}
