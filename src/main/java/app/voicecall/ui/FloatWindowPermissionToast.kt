/*
 * Singleton Runnable that shows the float_window_permission_mission_toast message through the
 * shared ToastHelper each time it runs.
 */
package app.voicecall.ui

import app.core.ToastHelper
import com.bellenor.coudui.R

internal object FloatWindowPermissionToast : Runnable {
    override fun run() {
        ToastHelper.getInstance()
            .showToast(R.string.float_window_permission_mission_toast)
    }
}
