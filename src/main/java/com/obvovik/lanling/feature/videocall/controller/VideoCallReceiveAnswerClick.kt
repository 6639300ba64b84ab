/*
 * Answer handler for an incoming call. It hides the tapped answer button straight away and then
 * accepts the call through the controller.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import app.videocall.call.VideoCallViewController

class VideoCallReceiveAnswerClick(private val controller: VideoCallViewController) :
    Function1<View, Unit> {

    override fun invoke(view: View) {
        view.visibility = View.GONE
        controller.acceptCall()
    }
}
