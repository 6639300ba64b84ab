package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import app.videocall.call.VideoCallViewController

class VideoCallViewControllerInitBind7(private val controller: VideoCallViewController) :
    Function1<View, Unit> {

    override fun invoke(p1: View) {
        // Hides the tapped button so the accept action is not sent a second time.
        p1.visibility = View.GONE
        controller!!.acceptCall()
    }
}
