/*
 * Main-thread event bus handlers for the code screen, all writing into the owning fragment. The
 * phone number from LoginCellphoneClickNextEvent is stored and triggers an SMS request, and the
 * SMS reply starts a 30-second resend countdown. The login reply either re-enables resend on
 * failure, or logs analytics and routes to the unregister, lock, main or register screen. Both
 * reply handlers ignore events whose tag check against owner.requestTag fails.
 */
package app.login.code

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.analytics.Analytics
import app.context.CommonHelper
import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.login.LoginCellphoneClickNextEvent
import com.obvovik.lanling.event.login.LoginEvent
import com.obvovik.lanling.event.login.LoginRegSmsEvent
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import com.obvovik.lanling.R as LanlingR

class LoginEventHandler(private val owner: LoginCodeFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginCellphoneClickNextEvent: LoginCellphoneClickNextEvent) {
        // Stored before resendCode runs, because resendCode sends nothing while cellphone is null.
        owner.cellphone = loginCellphoneClickNextEvent.cellphone
        owner.requireView().findViewById<TextView>(LanlingR.id.cellphone_desc).text =
            owner.getString(R.string.app_send_msg_code_on, loginCellphoneClickNextEvent.cellphone)
        LoginCodeFragment.resendCode(owner)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginRegSmsEvent: LoginRegSmsEvent) {
        // Returns early for events that isNotFromThisRequestTag reports as belonging to another
        // request tag.
        if (loginRegSmsEvent.isNotFromThisRequestTag(owner.requestTag)) {
            return
        }
        Analytics.getInstance().tracker?.logEvent(
            "callphone_auth_code",
            CommonHelper.bundleOf("action_result", loginRegSmsEvent.code)
        )
        Analytics.getInstance().flush()
        // Any earlier countdown is disposed first, so that after a resend two streams do not both
        // write to the label.
        owner.countdownDisposable?.dispose()
        // interval emits 0 at once and then 1, 2, and so on each second, which CountdownMapper(30)
        // turns into 30, 29, and so on. After 12 seconds the label shows 18, and at 30 seconds the
        // observer calls enableResend. Ticks are produced off the main thread and delivered on it
        // for the view updates.
        owner.countdownDisposable =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(CountdownMapper(30))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountdownObserver(owner), ErrorLogger, ResendEnableAction(owner))
        ToastHelper.getInstance().showToast(owner.getString(R.string.login_code_sms_send_success_toast), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginEvent) {
        if (loginEvent.isNotFromThisRequestTag(owner.requestTag)) {
            return
        }
        // A failed login re-enables resend, logs an error result of -1, and stops here without
        // navigating.
        if (loginEvent.isFailed) {
            LoginCodeFragment.enableResend(owner)
            val bundle = Bundle()
            bundle.putString("action_type", "error")
            bundle.putString("action_result", "-1")
            Analytics.getInstance().tracker?.logEvent("cellphone_login_register", bundle)
            Analytics.getInstance().flush()
            return
        }

        val activity = owner.activity
        // With no attached activity, nothing is navigated or logged.
        activity?.let {
            // Checked in order: cancellation, then disable, then hasSetProfile, with registration
            // as the fallback.
            if (loginEvent.status == "cancellation") {
                Router.getInstance().openLoginUnRegister(activity, loginEvent.disableMessage)
                owner.activity?.finish()
            } else if (loginEvent.status == "disable") {
                val bundle = CommonHelper.bundleOfFour(
                    "lock", "type", "0",
                    "result", "action_type", "lock",
                    "action_result", "0"
                )
                Analytics.getInstance().tracker?.logEvent(
                    "cellphone_login_register",
                    bundle
                )

                Analytics.getInstance().flush()
                // The lock screen opens only when a phone number is stored.
                owner.cellphone?.let { cellphone ->
                    Router.getInstance().openLockWithDefaults(activity, cellphone)
                }
            } else if (loginEvent.hasSetProfile) {
                val bundle = CommonHelper.bundleOfFour(
                    "login", "type", "0",
                    "result", "action_type", "login",
                    "action_result", "0"
                )
                Analytics.getInstance().tracker?.logEvent(
                    "cellphone_login_register",
                    bundle
                )
                Analytics.getInstance().flush()
                val targetIntent = Router.getInstance().createMainIntent(activity, 0)
                // These flags clear the existing task, so Back from the main screen does not
                // return to login.
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(targetIntent)
            } else {
                // A login with no profile set goes to registration.
                val bundle = CommonHelper.bundleOfFour(
                    "register", "type", "0",
                    "result", "action_type", "register",
                    "action_result", "0"
                )
                Analytics.getInstance().tracker?.logEvent("cellphone_login_register", bundle)
                Analytics.getInstance().flush()
                Router.getInstance().openRegister(activity, "", "", "cellphone")
            }
            // Logged after every branch, recording hasSetProfile and status alongside the
            // navigation.
            val bundle = Bundle()
            bundle.putBoolean("registered", loginEvent.hasSetProfile)
            bundle.putString("status", loginEvent.status)
            Analytics.getInstance().tracker?.logEvent("login_auth_code_confirm", bundle)

            Analytics.getInstance().flush()
        }

    }
}
