/*
 * Click handler for the confirm button. It logs a confirm event, opens the waiting screen for the
 * call type on the top activity, then dismisses the card.
 */
package com.obvovik.lanling.feature.graborder

import android.view.View
import app.call.info.CallInfo
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router
import app.util.ViewUtils

class BindDataConfirm(private val manager : GrabOrderFloatWindowManager, private val orderParam : CallInfo) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (orderParam.callParams.type) {
            "lorsaFen" -> ViewUtils.log(ViewUtils.createLogEvent("voice_match_enter_match_tip_click_confirm"))
            "rallaLia" -> ViewUtils.log(ViewUtils.createLogEvent("video_match_enter_match_tip_click_confirm"))
        }
        // Types other than the two below open no screen, but the card is still dismissed.
        when (orderParam.callParams.type) {
            "lorsaFen" -> Router.getInstance().openLorsaFenWaiting(App.getInstance().topActivity, "dispatch", "unknown", "dispatch")
            "rallaLia" -> Router.getInstance().openRallaLiaWaiting(App.getInstance().topActivity, "dispatch", "unknown", "dispatch")
        }
        GrabOrderFloatWindowManager.dismissFromListener(manager)
    }

}
