package com.obvovik.lanling.feature.videocall.fragment

import android.view.View
import app.videocall.dialog.VideoCallChallengeWithoutCallDialogFragment

/** The close button of the dialog: it goes. */
class FailedCloseClickListener(private val dialog: VideoCallChallengeWithoutCallDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}
