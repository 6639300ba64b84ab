/*
 * Hang-up handler with the same rule as the calling screen: an empty peer id finishes the
 * activity, and any other id asks for confirmation first.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.text.TextUtils
import android.view.View
import app.videocall.call.VideoCallViewController

class VideoCallHangupClick(private val controller: VideoCallViewController) :
    Function1<View, Unit> {

    override fun invoke(p1: View) {
        if (TextUtils.isEmpty(controller.peerFuid)) {
            controller.mFragmentActivity.finish()
            return
        }
        VideoCallViewController.showHangupConfirm(controller)
    }
}
