package login.oneclick

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import common.callback.OneKeyLoginListener
import device.identity.h
import device.identity.k
import f.m.a.i.i
import f.m.a.i.m
import f.m.a.j.j
import app.util.ViewUtils

/*
 * Init callback of the one-key login SDK: once initialization succeeds (code 1022),
 * configures the auth page theme with a custom view and opens the auth page.
 */
class OneKeyLoginAuthHandler(private val authListener: OneKeyLoginListener) : f.m.a.g.d {

    override fun a(code: Int, message: String) {
        // Only code 1022 goes on to build and open the auth page. Every other init code reports
        // the generic error to the listener.
        if (code == 1022) {
            val activity = App.getInstance().topActivity
            // The custom view needs a live activity to inflate against and to read colours from.
            // Without one, the login fails at once.
            if (activity != null) {
                // The view is inflated with no parent, so no layout params come from a container.
                // They are set explicitly below so the view fills the auth page.
                LayoutInflater.from(activity).inflate(
                    R.layout.activity_custom_one_key_login, null, false
                ).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    val loginByPhoneView = this@apply.findViewById<TextView>(com.obvovik.lanling.R.id.loginByPhoneNum)
                    // This click leaves one-key login for the phone-number login screen. It does
                    // not report a result to authListener.
                    ViewUtils.bindClick(loginByPhoneView) { view ->
                        Router.getInstance().toLoginByPhone(view.context)
                    }
                }.let { customView ->
                    val resources = activity.resources
                    f.m.a.a_2.a()
                    val builder = f.m.a.h.c.a_2()
                    builder.f = false
                    builder.v = true
                    builder.I = true
                    builder.q0 = 48
                    builder.n0 = resources.getColor(R.color.cpColorWhite)
                    builder.o0 = resources.getDrawable(R.drawable.common_button_round_selector_gradient)
                    builder.h0 = 16
                    // F1 may be null on a fresh builder. It is created before the custom view
                    // config is appended.
                    if (builder.F1 == null) {
                        builder.F1 = ArrayList()
                    }
                    val customViewConfig = j()
                    customViewConfig.a = false
                    customViewConfig.b = false
                    customViewConfig.c = customView
                    customViewConfig.d = null
                    builder.F1.add(customViewConfig)
                    builder.y0 = true
                    builder.O = 284
                    builder.R = 24
                    builder.N = true
                    builder.M = resources.getColor(R.color.cpColorPrimaryText)
                    builder.Y = 12
                    builder.T = 322
                    builder.W = resources.getColor(R.color.cpColorTertiaryText)
                    builder.k0 = 370
                    builder.F0 = "登录即同意"
                    builder.G0 = "和"
                    builder.H0 = "、"
                    builder.I0 = "、"
                    builder.J0 = ""
                    builder.E0 = true
                    // y0 is assigned twice in this chain. The later value, false, is what
                    // builder.a() sees.
                    builder.y0 = false
                    builder.b1 = 4
                    builder.c1 = 1
                    builder.v0 = false
                    builder.f1 = ViewUtils.getString(R.string.login_login_please_choose_agree_again)
                    builder.s0 = true
                    builder.K0 = 12
                    builder.n = false
                    // The theme config is built only after every builder field above is set.
                    // Fields set after this call are not part of themeConfig.
                    val themeConfig: f.m.a.h.c = builder.a()

                    // Apply the auth page theme
                    val themeManager = h.b()
                    themeManager.k = themeConfig
                    themeManager.m_2 = null
                    themeManager.l_2 = null

                    // Register the open/result listeners and open the auth page
                    f.m.a.a_2.a()
                    // Both handlers share authListener, so open failures and auth results end in
                    // the same callbacks.
                    val failHandler = OneKeyLoginFailHandler(authListener)
                    val resultHandler = OneKeyLoginResultHandler(authListener)
                    val authManager = h.b()
                    authManager.n_2 = false
                    authManager.f_4 = failHandler
                    authManager.e_3 = resultHandler
                    // The open flow runs only when this check on manager.c passes. manager.c is
                    // the application context stored by OneKeyLoginController.init. If the check
                    // fails, nothing is opened and no callback fires from here.
                    if (f.m.a.i.b.a(authManager.c)) {
                        val authTask = f.m.a.h.o.a()
                        if (authTask.a != null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val currentTimeMillis = System.currentTimeMillis()
                            try {
                                i.b("ProcessShanYanLogger", "openLoginAuthMethod start ")
                                // The interval is in seconds and defaults to 2 under the key
                                // "authPageFlag". With 2, a second open within 2000 ms of the last
                                // accepted one is rejected with 1031.
                                val intervalSeconds = m.b(authTask.a, "authPageFlag", 2L)
                                val now = System.currentTimeMillis()
                                val elapsed = now - f.m.a.i.e.a
                                // Throttle repeated requests to open the auth page
                                val allowed: Boolean
                                // A negative elapsed time, for example after the wall clock moves
                                // back, counts as allowed, so a clock change cannot block opening.
                                if (elapsed < intervalSeconds * 1000L && elapsed >= 0L) {
                                    allowed = false
                                } else {
                                    // The timestamp advances only on accepted requests. Rejected
                                    // attempts do not extend the throttle window.
                                    f.m.a.i.e.a = now
                                    allowed = true
                                }
                                if (allowed && f.m.a.d.t.get()) {
                                    f.m.a.d.j = SystemClock.uptimeMillis()
                                    f.m.a.d.i = System.currentTimeMillis()
                                    h.b().a(3, null, uptimeMillis, currentTimeMillis)
                                    f.m.a.d.s = false
                                } else {
                                    // Throttled requests, and requests made while f.m.a.d.t is
                                    // false, are both reported as 1031 through authTask.
                                    authTask.a(
                                        1031, f.m.a.i.b.f(authTask.a),
                                        f.e.c.a.a.a.b.a(1031, "拉起授权页请求频繁", "拉起授权页请求频繁"), 3, "1031",
                                        "拉起授权页请求频繁",
                                        SystemClock.uptimeMillis(), uptimeMillis, currentTimeMillis
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                i.c("ExceptionShanYanTask", "openLoginAuthMethod Exception_e=", e)
                                val operator = f.m.a.i.b.f(authTask.a)
                                val simpleName = e.javaClass.simpleName
                                // Any exception while opening is reported as 1014, with the
                                // exception's simple class name as the detail.
                                authTask.a(
                                    1014, operator,
                                    f.e.c.a.a.a.b.a(1014, "openLoginAuthMethod--Exception_e=$e", simpleName),
                                    3, "1014", e.javaClass.simpleName, SystemClock.uptimeMillis(),
                                    uptimeMillis, currentTimeMillis
                                )
                            }
                        } else {
                            // With no authTask.a, the request is reported as 1014 with an unknown
                            // operator instead of being opened.
                            h.b().a(
                                1014, "Unknown_Operator", 3, "1", "0",
                                f.e.c.a.a.a.b.a(1014, "未初始化", "未初始化"),
                                "" + System.currentTimeMillis(), 0L, 0L, "1014", "未初始化", true, true
                            )
                        }
                    }

                    // Listen for protocol checkbox and login button events on the auth page
                    f.m.a.a_2.a()
                    // The event listener is installed after the open request. Protocol-checkbox
                    // and login-click events go to ProtocolCheckHandler.
                    val actionManager = h.b()
                    actionManager.a = ProtocolCheckHandler
                    f.m.a.d.q = k(actionManager)
                }
            } else authListener.onError(Exception("can't one key login"))
        } else authListener.onError(Exception("can't one key login"))
    }
}
