/*
 * Click handler written as a (View) -> Unit function: when AudioStateManager reports voice as
 * available it shows the call_is_calling_toast message, and otherwise it opens the RallaLia
 * waiting activity from the controller's activity.
 */
package com.obvovik.lanling.feature.main.controller

import android.view.View
import app.core.ToastHelper
import app.main.controller.MainActivityViewController
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.AudioStateManager

internal class RallaLiaMatchClick(
    private val controller: MainActivityViewController
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (AudioStateManager.isVoiceAvailable()) {
            ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.call_is_calling_toast)
        } else {
            Router.getInstance().showRallaLiaWaitingActivity(controller.activity)
        }
    }
}
