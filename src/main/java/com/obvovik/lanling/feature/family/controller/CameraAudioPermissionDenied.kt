/*
 * Shows the camera or microphone permission toast as the no-argument handler for a denied request.
 */
package com.obvovik.lanling.feature.family.controller

import app.core.ToastHelper

object CameraAudioPermissionDenied : () -> Unit {
  override fun invoke() {
    ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
  }
}
