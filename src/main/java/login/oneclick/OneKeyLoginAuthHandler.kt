package login.oneclick

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import common.callback.OneKeyLoginListener
import onekey.AuthThemeConfig
import onekey.OneKeyLoginManager
import onekey.listener.GetPhoneInfoListener
import app.util.ViewUtils

/*
 * Prefetch callback of the one-key login SDK: once the number can be used (code 1022),
 * configures the auth page theme with a custom view and opens the auth page.
 */
class OneKeyLoginAuthHandler(private val authListener: OneKeyLoginListener) : GetPhoneInfoListener {

    override fun onPhoneInfo(code: Int, message: String?) {
        // Only code 1022 goes on to build and open the auth page. Every other code reports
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
                    val themeConfig = AuthThemeConfig.Builder()
                        .setLoginButtonHeight(48)
                        .setLoginButtonTextColor(resources.getColor(R.color.cpColorWhite))
                        .setLoginButtonBackground(resources.getDrawable(R.drawable.common_button_round_selector_gradient))
                        .setLoginButtonTextSize(16)
                        .addCustomView(customView)
                        .setNumberOffsetY(284)
                        .setNumberSize(24)
                        .setNumberBold(true)
                        .setNumberColor(resources.getColor(R.color.cpColorPrimaryText))
                        .setSloganTextSize(12)
                        .setSloganOffsetY(322)
                        .setSloganTextColor(resources.getColor(R.color.cpColorTertiaryText))
                        .setLoginButtonOffsetY(370)
                        .setPrivacyText("登录即同意", "和", "、", "、", "")
                        // The protocol box starts unchecked; a login click without it shows this toast.
                        .setPrivacyChecked(false)
                        .setPrivacyUncheckedToast(true, ViewUtils.getString(R.string.login_login_please_choose_agree_again))
                        .setPrivacyTextSize(12)
                        .build()

                    // Apply the auth page theme
                    val manager = OneKeyLoginManager.getInstance()
                    manager.setAuthThemeConfig(themeConfig)

                    // Register the open/result listeners and open the auth page. Both handlers
                    // share authListener, so open failures and auth results end in the same
                    // callbacks. The SDK refuses a second open within 2 s of the last accepted one
                    // (1031) and reports errors while opening as 1014, through the fail handler.
                    val failHandler = OneKeyLoginFailHandler(authListener)
                    val resultHandler = OneKeyLoginResultHandler(authListener)
                    manager.openLoginAuth(activity, failHandler, resultHandler)

                    // Listen for protocol checkbox and login button events on the auth page.
                    // Protocol-checkbox and login-click events go to ProtocolCheckHandler.
                    manager.setActionListener(ProtocolCheckHandler)
                }
            } else authListener.onError(Exception("can't one key login"))
        } else authListener.onError(Exception("can't one key login"))
    }
}
