package com.obvovik.lanling.feature.family.controller

import android.content.Intent
import android.view.View
import com.obvovik.lanling.feature.camera.CameraActivity
import kotlin.jvm.internal.Lambda
import io.reactivex.functions.Action

/**
 * Opens the camera in mode 1, but only after camera and audio permission checks pass.
 */
class FamilyViewControllerInitBind26(val `this$0`: FamilyViewController) : Lambda<Unit>(1), Function1<View, Unit> {
  override fun invoke(it: View) {
    `this$0`.checkPermissionForCameraAndAudio(Action {
      // Checked inside the callback, since the chat model may be gone by the time permission is
      // granted.
      if (`this$0`.chatModel != null) {
        val activity = `this$0`.activity
        val cameraIntent = Intent(activity, CameraActivity::class.java)
        cameraIntent.putExtra("key_camera_mode", 1)
        activity.startActivity(cameraIntent)
        `this$0`.logShortVideoEvent()
      }
    })
  }
}
