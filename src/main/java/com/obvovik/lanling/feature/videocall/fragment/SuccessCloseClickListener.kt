package com.obvovik.lanling.feature.videocall.fragment

import android.view.View
import app.videocall.dialog.VideoCallChallengeDialogFragment

/** The close button of the dialog: it goes. */
class SuccessCloseClickListener(private val dialog: VideoCallChallengeDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}
