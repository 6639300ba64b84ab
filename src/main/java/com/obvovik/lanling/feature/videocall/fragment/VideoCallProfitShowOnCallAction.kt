package com.obvovik.lanling.feature.videocall.fragment

import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseFragment
import app.videocall.call.VideoCallViewController
import app.videocall.dialog.VideoCallProfitDialogFragment

/**
 * Shows the after-call income dialog on the call screen itself (no other screen is open); the call
 * screen closes when the dialog goes.
 */
class VideoCallProfitShowOnCallAction(
    private val dialog: VideoCallProfitDialogFragment,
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
            dialog.show(fm, "video_call_income_dialog")
        }
    }
}
