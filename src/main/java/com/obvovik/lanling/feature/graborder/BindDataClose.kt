/*
 * Click handler for the card's close button. It logs a close event chosen by call type (other
 * types log nothing) and dismisses the card without sending any request.
 */
package com.obvovik.lanling.feature.graborder

import android.view.View
import app.call.info.CallInfo
import app.util.ViewUtils

class BindDataClose(private val manager : GrabOrderFloatWindowManager, private val orderParam : CallInfo) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (orderParam.callParams.type) {
            "lorsaFen" -> ViewUtils.log(ViewUtils.createLogEvent("voice_match_enter_match_tip_click_close"))
            "rallaLia" -> ViewUtils.log(ViewUtils.createLogEvent("video_match_enter_match_tip_click_close"))
        }
        GrabOrderFloatWindowManager.dismissFromListener(manager)
    }
}
