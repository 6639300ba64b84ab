/*
 * Requests camera and microphone permission for the controller's activity. On grant it runs
 * successAction. On denial or a do-not-ask-again hold it shows the permission toast and then runs
 * errorRunnable.
 */
package com.obvovik.lanling.feature.family.controller

import com.obvovik.lanling.feature.permission.Task
import android.Manifest
import com.obvovik.lanling.feature.permission.Permission
import app.core.ToastHelper

/*
 * 检查相机和录音权限
 * */
internal fun FamilyViewController.checkPermissionForAudio(
  successAction: Runnable, errorRunnable: Runnable
) {
  val task = Task(activity, Permission.defaultCameraRecord)
  task.addPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
  task.onGranted {
    successAction.run()
  }
  task.onDenied {
    ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
    errorRunnable.run()
  }
  task.onHoldDoNotAskAgain {
    ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
    errorRunnable.run()
  }
  // All three handlers are attached before the request is started.
  task.request()
}
