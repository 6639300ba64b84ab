package app.ui.style

import android.app.Activity
import app.ui.statusbar.StatusBarHelper

/**
 * Status bar style of the main screen's tabs: the content tabs sit on a light background and use
 * dark status-bar icons; the Mine tab has a coloured header under the status bar and uses light
 * icons.
 */
object TabStyleHelper {

    @JvmStatic
    fun applyDefault(activity: Activity) {
        StatusBarHelper.setLightStatusBar(activity)
    }

    @JvmStatic
    fun applyMine(activity: Activity) {
        StatusBarHelper.setDarkStatusBar(activity)
    }
}
