package com.obvovik.lanling.feature.videocall.fragment

import androidx.fragment.app.FragmentManager
import app.videocall.dialog.VideoCallProfitDialogFragment

/** Shows the after-call income dialog on a screen outside the call. */
class VideoCallProfitShowElsewhereAction(private val dialog: VideoCallProfitDialogFragment, private val fm: FragmentManager) : () -> Unit {
    override fun invoke() {
        if (!fm.isStateSaved) {
            dialog.show(fm, "video_call_income_dialog")
        }
    }
}
