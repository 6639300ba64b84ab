package com.obvovik.lanling.feature.voicecall.dialog

import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseFragment
import app.videocall.call.VideoCallViewController
import voicecall.evaluate.VideoCallEvaluateDialogFragment

/**
 * Shows the after-call rating dialog on the call screen itself (no other screen is open); the call
 * screen closes when the dialog goes.
 */
class VideoCallEvaluateShowOnCallAction(
    private val dialog: VideoCallEvaluateDialogFragment,
    private val page: VideoCallViewController,
    private val fm: FragmentManager
) : () -> Unit {
    override fun invoke() {
        dialog.onDestroyListener = object : BaseFragment.OnDestroyListener {
            override fun onDestroyed() {
                page.onDestroyed()
                page.finishCall()
            }
        }
        if (fm.isStateSaved) {
            page.finishCall()
        } else {
            dialog.show(fm, "video_call_rating_dialog")
        }
    }
}
