/*
 * Requests camera and microphone permission but takes an RxJava Action and launches itself once
 * the activity is created, so callers do not wrap it in a coroutine. Denial and do-not-ask-again
 * both show the permission toast through the shared handler objects, and no error callback runs.
 */
package com.obvovik.lanling.feature.family.controller

import com.obvovik.lanling.feature.permission.Task
import android.Manifest
import androidx.lifecycle.lifecycleScope
import com.obvovik.lanling.feature.permission.Permission
import io.reactivex.functions.Action

/**
 * 检查相机和录音权限
 * */
internal fun FamilyViewController.checkPermissionForCameraAndAudio(successAction: Action) {
  activity.lifecycleScope.launchWhenCreated {
    val task = Task(activity, Permission.defaultCameraRecord)
    task.addPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    task.onGranted {
      successAction.run()
    }
    task.onDenied(CameraAudioPermissionDenied)
    task.onHoldDoNotAskAgain(CameraAudioPermissionError)
    task.request()
  }
}
