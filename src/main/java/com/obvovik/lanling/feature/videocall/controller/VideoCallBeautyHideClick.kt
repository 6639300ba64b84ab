/*
 * Click handler that hides the face-effect panel by setting its constraint Group to GONE. It
 * undoes the showing done by the beauty button handler.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import androidx.constraintlayout.widget.Group
import app.videocall.call.VideoCallViewController
import com.obvovik.lanling.R

class VideoCallBeautyHideClick(private val controller: VideoCallViewController) :
    Function1<View, Unit> {

    override fun invoke(p1: View) {
        val faceUnityLayout = controller.mFragmentActivity.findViewById<Group>(R.id.face_unity_layout)
        faceUnityLayout!!.visibility = View.GONE
    }
}
