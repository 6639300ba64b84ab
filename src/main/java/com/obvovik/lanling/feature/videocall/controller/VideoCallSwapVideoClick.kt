/*
 * Toggle handler that flips the video view arrangement by passing the opposite of the controller's
 * current isSwapped flag.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import app.videocall.call.VideoCallViewController

class VideoCallSwapVideoClick(private val controller: VideoCallViewController) :
    Function1<View, Unit> {

    override fun invoke(p1: View) {
        controller.switchVideoViews(!controller.isSwapped)
    }
}
