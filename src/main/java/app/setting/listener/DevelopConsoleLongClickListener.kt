/*
 * Opens the developer console on a long press, but only in debug builds.
 */
package app.setting.listener

import android.view.View
import com.obvovik.lanling.feature.developer.DevelopConsoleActivity
import com.obvovik.lanling.feature.setting.activity.SettingActivity
import com.obvovik.lanling.router.Router
import com.obvovik.base.AppConfig

class DevelopConsoleLongClickListener(private val activity: SettingActivity) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val router = Router.getInstance()
        if (AppConfig.DEBUG) {
            router.openActivityOf(activity, DevelopConsoleActivity::class.java)
        }
        // Returns true in every build, so the long press counts as handled even when nothing
        // opens.
        return true
    }
}
