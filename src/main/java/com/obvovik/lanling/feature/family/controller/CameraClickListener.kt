/*
 * Asks the controller to check camera and audio permissions and, in the callback it gets, opens
 * the camera screen in mode 1 and logs a short-video event.
 */
package com.obvovik.lanling.feature.family.controller

import android.content.Intent
import android.view.View
import com.obvovik.lanling.feature.camera.CameraActivity
import io.reactivex.functions.Action

class CameraClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    controller.checkPermissionForCameraAndAudio(Action {
      // Inside the callback nothing starts when the controller has no chat model.
      if (controller.chatModel != null) {
        val activity = controller.activity
        val cameraIntent = Intent(activity, CameraActivity::class.java)
        cameraIntent.putExtra("key_camera_mode", 1)
        activity.startActivity(cameraIntent)
        controller.logShortVideoEvent()
      }
    })
  }
}
