package com.obvovik.lanling.feature.videocall.fragment

import android.view.View
import app.util.ViewUtils
import app.videocall.dialog.VideoCallChallengeDialogFragment

/** The "got it" button of the dialog: the tap is tracked and the dialog goes. */
class SuccessKnowClickListener(private val dialog: VideoCallChallengeDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val event = ViewUtils.newEvent("video_call_challenge_dialog_know_click")
        ViewUtils.putParam(event, "type", "called_success")
        ViewUtils.logEvent(event)
        dialog.dismissAllowingStateLoss()
    }
}
