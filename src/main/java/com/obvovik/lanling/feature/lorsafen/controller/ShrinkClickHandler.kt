/*
 * Records a voice_call_shrink analytics event, then asks the owner to open its overlay or return,
 * in that order.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import app.lorsafen.call.LorsaFenCallController
import android.view.View
import app.analytics.Analytics

class ShrinkClickHandler(private val owner: LorsaFenCallController) : (View) -> Unit {
    override fun invoke(it: View) {
        Analytics.getInstance().track("voice_call_shrink")
        owner.openOverlayOrReturn()
    }
}
