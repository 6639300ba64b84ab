package com.obvovik.lanling.feature.videocall.fragment

import android.view.View
import app.util.ViewUtils
import app.videocall.dialog.VideoCallProfitDialogFragment

/** The "got it" button of the dialog: the tap is tracked and the dialog goes. */
class ProfitKnowClickListener(private val dialog: VideoCallProfitDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val event = ViewUtils.newEvent("video_call_challenge_dialog_know_click")
        ViewUtils.putParam(event, "type", "profit")
        ViewUtils.logEvent(event)
        dialog.dismissAllowingStateLoss()
    }
}
