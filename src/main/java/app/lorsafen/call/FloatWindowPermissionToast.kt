/*
 * A Runnable singleton that, when run, shows the float-window permission toast.
 */
package app.lorsafen.call

import app.core.ToastHelper
import com.bellenor.coudui.R

object FloatWindowPermissionToast : Runnable {

    override fun run() {

        ToastHelper.getInstance().showToast(R.string.float_window_permission_mission_toast)
    }
}
