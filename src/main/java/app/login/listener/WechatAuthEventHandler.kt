/*
 * Drives WeChat login in two steps on the main thread. A WeChatAuthEvent carrying the SDK result
 * is logged, and on success its auth code is sent to the login API with activity.lock as the
 * request tag. WechatLoginCallback turns the reply into a WechatLoginEvent with that same tag. The
 * second handler accepts only events carrying this tag, hides the progress dialog, and routes by
 * account status to the unregister notice, the lock screen, the main screen or registration,
 * logging each outcome.
 */
package app.login.listener

import android.content.Intent
import android.os.Bundle
import app.font.ApiUrls
import app.context.CommonHelper
import app.core.ToastHelper
import app.login.request.WechatLoginCallback
import app.request.EventRequestBuilder
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.event.login.WechatLoginEvent
import com.obvovik.lanling.feature.login.activity.LoginActivity
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.analytics.Analytics
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WechatAuthEventHandler(private val activity: LoginActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeChatAuthEvent) {
        val errCode = event.errCode
        val bundle = Bundle()
        bundle.putInt("action_result", errCode)
        Analytics.getInstance().getTracker()?.logEvent("wechat_SDK_result", bundle)
        Analytics.getInstance().flush()
        if (event.isSuccess) {
            // The dialog is shown only while the activity is neither finishing nor destroyed, so
            // no window is attached to an activity that is going away; the request is sent either
            // way.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.progressDialog.show()
            }

            // The WechatLoginEvent handler checks the same lock object, so a reply is handled only
            // by the activity that sent it.
            val requestTag = activity.lock
            // Besides the auth code, the request carries device IDs from the anti-fraud SDK and
            // from analytics; setPostEventWhenFail(true) pairs with the isFailed branch of the
            // handler below.
            EventRequestBuilder.newBuilder(WechatLoginEvent::class.java)
                .setRequestUrl(ApiUrls.WECHAT_LOGIN)
                .setPostEventWhenFail(true)
                .addQueryData("wechatAuthCode", event.code)
                .addQueryData("deviceId", SmAntiFraud.getDeviceId())
                .addQueryData("bytedanceDeviceId", Analytics.getInstance().getBytedanceDeviceId(""))
                .setRequestHandler(WechatLoginCallback(requestTag))
                .enqueue()
        } else {
            ToastHelper.getInstance().showToast(
                activity.getString(R.string.login_wechat_auth_failure),
                true
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatLoginEvent) {
        if (event.isNotFromThisRequestTag(activity.lock)) {
            return
        }
        // Dismissed before any branching, so the dialog closes on failure as well as on every
        // status.
        activity.progressDialog.dismiss()

        if (event.isFailed) {
            // A failure is logged with -1 values, while every other outcome below logs 0.
            val bundle = CommonHelper.bundleOfFour(
                "error", "type", "-1",
                "result", "action_type", "error", "action_result", "-1"
            )
            Analytics.getInstance().getTracker()?.logEvent("wechat_login_register", bundle)
            Analytics.getInstance().flush()
            return
        }

        // Status is checked before hasSetProfile, so a cancelled or disabled account never reaches
        // the main screen, even with a profile set. For example, status disable with hasSetProfile
        // true opens the lock screen.
        if (event.status == "cancellation") {
            /**注销*/
            Router.getInstance().openLoginUnRegister(activity, event.disableMessage)
        } else if (event.status == "disable") {
            /**禁用*/
            val bundle = CommonHelper.bundleOfFour(
                "lock", "type", "0",
                "result", "action_type", "lock", "action_result", "0"
            )
            Analytics.getInstance().getTracker()?.logEvent("wechat_login_register", bundle)
            Analytics.getInstance().flush()
            Router.getInstance().openLockWithDefaults(activity, wehchatOpenId = event.openId)
        } else if (event.hasSetProfile) {
            /**注册过了,登陆*/
            val bundle = CommonHelper.bundleOfFour(
                "login", "type", "0",
                "result", "action_type", "login", "action_result", "0"
            )
            Analytics.getInstance().getTracker()?.logEvent("wechat_login_register", bundle)
            Analytics.getInstance().flush()
            val intent = Router.getInstance().createMainIntent(activity, 0)
            // CLEAR_TASK combined with NEW_TASK empties the back stack, so pressing back on the
            // main screen does not return to login.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } else {
            /**去注册*/
            val bundle = CommonHelper.bundleOfFour(
                "register", "type", "0",
                "result", "action_type", "register", "action_result", "0"
            )
            Analytics.getInstance().getTracker()?.logEvent("wechat_login_register", bundle)
            Analytics.getInstance().flush()
            // With no profile yet, the WeChat name and avatar are passed on to registration
            // together with the "wechat" string.
            Router.getInstance().openRegister(
                activity, event.name, event.avatar,
                "wechat"
            )
        }
    }
}
