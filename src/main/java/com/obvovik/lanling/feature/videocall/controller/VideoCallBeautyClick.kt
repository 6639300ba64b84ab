/*
 * Click handler for the beauty button: it puts the video views into the swapped arrangement, logs
 * a click event, shows the face-effect panel group and then calls into that panel's view.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import androidx.constraintlayout.widget.Group
import app.util.ViewUtils
import app.videocall.call.VideoCallViewController
import com.faceunity.nama.ui.FaceUnityView
import com.obvovik.lanling.R

class VideoCallBeautyClick(private val controller: VideoCallViewController) :
    Function1<View, Unit> {

    override fun invoke(p1: View) {
        // Passes true rather than toggling, so the views end up swapped whatever their state was.
        controller.switchVideoViews(true)
        ViewUtils.logEvent(ViewUtils.newEvent("video_call_beauty_button_click"))
        val faceUnityLayout = controller.mFragmentActivity.findViewById<Group>(R.id.face_unity_layout)
        faceUnityLayout!!.visibility = View.VISIBLE
        controller.mFragmentActivity.findViewById<FaceUnityView>((R.id.face_unity_view)).a()
    }
}
