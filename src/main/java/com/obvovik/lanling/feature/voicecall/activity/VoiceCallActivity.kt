/*
 * Hosts the voice call screen by inflating the call layout and handing it to a
 * VoiceCallController, which the lifecycle callbacks then drive. When the screen stops during a
 * call, it posts a call notification and shows a floating window; when it resumes, both are
 * removed. onDestroy releases the controller's subscriptions, ringtone, timer and call service.
 * Back presses and the overlay-permission result go to the controller instead of closing the
 * screen.
 */
package com.obvovik.lanling.feature.voicecall.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.voicecall.CallFloatWindowManager
import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R
import app.av.call.agora.CallManager
import app.base.sheet.ToolbarActivity
import app.voicecall.ui.FloatWindowPermissionToast
import app.voicecall.ui.VoiceCallController
import app.util.ViewUtils
import f.permission.PermissionUtils
import app.threading.CancellableTask

class VoiceCallActivity : ToolbarActivity() {

    /**
     * Null until onCreateSafelyAfterAppFinishInit runs, so each callback guards with ?.let and
     * does nothing before setup.
     */
    private var viewController: VoiceCallController? = null

    override fun onStop() {
        viewController?.let {
            // The notification and float window appear only when AudioStateManager reports a
            // single audio channel; otherwise onStop just calls super.
            if (!AudioStateManager.hasSingleAudioChannel()) {
                return@let
            }
            // Without a peer uid or call params no notification is posted, but the float window
            // still appears when a time view exists.
            if (!TextUtils.isEmpty(it.peerUid)) {
                it.callParams?.let { params ->
                    VoiceCallNotificationUtils.getInstance().startCallNotification(params, it.isCaller, false)
                }
            }
            val timeView = it.timeView ?: return@let
            // A visible timer passes its base to the float window; otherwise -1L is passed instead
            // of a base.
            if (timeView.visibility == View.VISIBLE) {
                CallFloatWindowManager.getInstance().show(it.fragmentActivity, timeView.base, true)
            } else {
                CallFloatWindowManager.getInstance().show(it.fragmentActivity, -1L, true)
            }
        }
        super.onStop()
    }

    override fun onResume() {
        viewController?.let {
            // Clears the notification service and float window that onStop may have shown.
            it.currentActivity = App.getInstance().topActivity
            VoiceCallNotificationUtils.getInstance().stopCallService()
            CallFloatWindowManager.getInstance().dismiss(it.fragmentActivity)
        }
        super.onResume()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_chat_call)
        viewController = VoiceCallController(this)
    }

    override fun onDestroy() {
        viewController?.let {
            ViewUtils.disposeAll(arrayOf(null, it.pendingDisposable, it.networkSubscription,
                it.chargeCountdownDisposable, it.billingDisposable))
            it.releaseRingtone()
            it.timeView?.stop()
            it.networkStatusSubject?.onComplete()
            VoiceCallNotificationUtils.getInstance().stopCallService()
            CallFloatWindowManager.getInstance().dismiss(it.fragmentActivity)
            CallManager.setProxyEnabled()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // super is never called, so back never closes the screen; the controller's
        // overlay-permission dialog is shown instead.
        viewController?.showOverlayPermissionDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewController?.let {
            // Request code 2 returns from the overlay permission screen
            if (requestCode == 2) {
                // If permission is granted, the float window is dismissed; if not,
                // FloatWindowPermissionToast is posted to the main handler 250 ms later.
                val hasPermission = PermissionUtils.hasOverlayPermissionCompat(it.fragmentActivity)
                if (hasPermission) {
                    CallFloatWindowManager.getInstance().dismiss(it.fragmentActivity)
                } else {
                    CancellableTask.mainHandler.postDelayed(FloatWindowPermissionToast, 250L)
                }
            }
        }
    }
}
