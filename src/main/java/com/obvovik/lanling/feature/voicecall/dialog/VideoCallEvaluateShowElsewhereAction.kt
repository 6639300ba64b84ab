package com.obvovik.lanling.feature.voicecall.dialog

import androidx.fragment.app.FragmentManager
import voicecall.evaluate.VideoCallEvaluateDialogFragment

/** Shows the after-call rating dialog on a screen outside the call. */
class VideoCallEvaluateShowElsewhereAction(private val dialog: VideoCallEvaluateDialogFragment, private val fm: FragmentManager) : () -> Unit {
    override fun invoke() {
        if (!fm.isStateSaved) {
            dialog.show(fm, "video_call_rating_dialog")
        }
    }
}
