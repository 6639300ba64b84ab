package com.obvovik.lanling.feature.videocall.fragment

import android.view.View
import app.util.ViewUtils
import app.videocall.dialog.VideoCallInvitedDialogFragment

/** Closes the video call invitation dialog; the roll stops with it (isActive ends the ticker). */
class InvitedCloseClickListener(private val dialog: VideoCallInvitedDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        ViewUtils.logEvent(ViewUtils.buildLogEvent("video_try_close"))
        dialog.isActive = true
        dialog.dismissAllowingStateLoss()
    }
}
