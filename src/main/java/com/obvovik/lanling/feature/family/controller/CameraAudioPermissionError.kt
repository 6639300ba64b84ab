/*
 * Shows the same permission toast as CameraAudioPermissionDenied; the String argument is ignored.
 */
package com.obvovik.lanling.feature.family.controller

import app.core.ToastHelper

object CameraAudioPermissionError : (String) -> Unit {
  override fun invoke(p1: String) {
    ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
  }
}
