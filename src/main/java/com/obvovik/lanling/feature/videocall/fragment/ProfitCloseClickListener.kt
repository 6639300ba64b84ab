package com.obvovik.lanling.feature.videocall.fragment

import android.view.View
import app.videocall.dialog.VideoCallProfitDialogFragment

/** The close button of the dialog: it goes. */
class ProfitCloseClickListener(private val dialog: VideoCallProfitDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}
