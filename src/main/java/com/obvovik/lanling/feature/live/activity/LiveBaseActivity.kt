/*
 * Base screen for live rooms that keeps the screen on while it is open. It makes sure the NERtc
 * permissions are held before asking the subclass for its room through createLiveRoom. On destroy
 * it clears the room's callbacks and releases rtcEx.
 */
package com.obvovik.lanling.feature.live.activity

import android.os.Bundle
import android.view.WindowManager
import app.core.ToastHelper
import rtc.live.LiveRoomBase
import app.base.sheet.ToolbarActivity
import com.netease.lava.nertc.sdk.NERtc
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.live.MyNERtcCallbackCollection
import com.obvovik.lanling.live.RTCLiveRoom

abstract class LiveBaseActivity : ToolbarActivity() {

    /**
     * Filled by initLiveRoom from createLiveRoom; while null, onDestroy has nothing to release.
     */
    var liveRoom: LiveRoomBase? = null

    companion object {
        @JvmStatic
        fun initLiveRoom(activity: LiveBaseActivity) {
            activity.liveRoom = activity.createLiveRoom()
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Called with true on immediate or granted permission, and false on denial or
        // do-not-ask-again; false shows a toast and finishes the activity.
        val onPermissionResult: (Boolean) -> Unit = {
            if (!it) {
                ToastHelper.getInstance().showToast("用户授权失败，功能无法正常使用", true)
                finish()
            }
            initLiveRoom(this)
        }
        // NERtc returns the permissions not yet granted, so an empty list means all are already
        // held.
        val notGrantedPermissions = NERtc.checkPermission(this)
        // A missing permission is asked for; the room is created once the answer comes.
        if (notGrantedPermissions.isEmpty()) {
            onPermissionResult(true)
        } else {
            Task(this, Permission.defaultLiveVideo).apply {
                // The default live video set is extended with whatever NERtc still reports as
                // missing.
                addPermissions(*notGrantedPermissions.toTypedArray())
                onGranted { onPermissionResult(true) }
                onDenied { onPermissionResult(false) }
                onHoldDoNotAskAgain { onPermissionResult(false) }
            }.request()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val rtcLiveRoom: RTCLiveRoom? = liveRoom as RTCLiveRoom?
        rtcLiveRoom?.run {
            // The callbacks are removed before rtcEx is released, and rtcEx is then nulled so a
            // later pass skips the release.
            rtcCallback.collection.clear()
            rtcEx?.release()
            rtcEx = null
        }
    }

    /**
     * Subclasses build their concrete room here; it is reached once the permission outcome is
     * known.
     */
    abstract fun createLiveRoom() : LiveRoomBase
}
