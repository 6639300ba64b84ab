package com.obvovik.lanling.feature.room.controller

import android.Manifest
import app.core.ToastHelper
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task

/*
 * 检查录音权限: runs successAction once recording is granted, errorRunnable (with a toast) when it
 * is denied, also for "do not ask again".
 */
internal fun RoomViewController.checkPermissionForAudio(successAction: Runnable, errorRunnable: Runnable) {
    val task = Task(activity, Permission.defaultRecord)
    task.addPermissions(Manifest.permission.RECORD_AUDIO)
    task.onGranted {
        successAction.run()
    }
    task.onDenied {
        ToastHelper.getInstance().showToast("请检查您的录音权限是否开启", true)
        errorRunnable.run()
    }
    task.onHoldDoNotAskAgain {
        ToastHelper.getInstance().showToast("请检查您的录音权限是否开启", true)
        errorRunnable.run()
    }
    task.request()
}
