/*
 * Reacts on the main thread to LogoutEvent. For the logout that belongs to the developer console,
 * it hands AppHelper.afterLogout a step that toasts "switch succeeded, restart the app to take
 * effect" and writes the controller's host and IM key into shared preferences.
 */
package app.developer.console

import app.core.ToastHelper
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.app.AppHelper
import com.obvovik.lanling.event.login.LogoutEvent
import com.obvovik.lanling.feature.developer.DevelopConsoleController
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//
// Once the logout for an environment switch is done, stores the chosen host and IM key.
//
class DevModeLogoutHandler(private val controller: DevelopConsoleController) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        // EnvConfirmDialogListener tags its request with controller.lock, so logouts sent under
        // any other tag return here.
        if (event.isNotFromThisRequestTag(controller.lock)) return
        val after = Runnable {
            ToastHelper.getInstance().showToast("切换成功，请重启 App 生效", true)
            // Here text is the target host and lastText the IM key, both set by
            // EnvConfirmDialogListener just before it sent the logout.
            ViewUtils.sharedPreferences().edit().putString("key_dev_mode_host", controller.text).apply()
            ViewUtils.sharedPreferences().edit().putString("key_dev_mode_neteast_key", controller.lastText).apply()
        }
        AppHelper.afterLogout(after)
    }
}
