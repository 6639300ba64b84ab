/*
 * Runs a voice call screen whose state lives in a LorsaFenCallController created once the app has
 * finished starting. The lifecycle callbacks only read and change that controller's fields. When
 * the screen stops while AudioStateManager reports a call in progress, a call notification is
 * shown and the chronometer is passed to an async helper. On resume, the notification service is
 * stopped and the floating window is removed. On destroy, subscriptions, the chronometer and the
 * hangup player are released, and the floating window is shown if the call continues.
 */
package com.obvovik.lanling.feature.lorsafen.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Chronometer
import app.context.CommonHelper
import app.av.call.agora.CallManager
import app.base.sheet.ToolbarActivity
import app.lorsafen.call.CurrentUserSupplier
import app.lorsafen.call.FloatWindowConsumer
import app.lorsafen.call.FloatWindowPermissionToast
import app.lorsafen.call.LorsaFenCallController
import f.a.a.a.n1.notification.LorsaFenNotifier
import f.permission.PermissionUtils
import app.util.ViewUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lib_av.AudioStateManager
import lib.base.core.task.ChronometerHelper

class LorsaFenCallActivity : ToolbarActivity() {

    /**
     * Stays null until onCreateSafelyAfterAppFinishInit runs. Every override below checks it, so a
     * callback arriving earlier does nothing beyond its super call.
     */
    private var callPresenter: LorsaFenCallController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(com.bellenor.coudui.R.layout.voice_match_activity)
        setDarkStatusBar()
        initToolbar()
        callPresenter = LorsaFenCallController(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val presenter = callPresenter
        if (presenter != null) {
            // Releases all of the controller's subscriptions at once, so timeout, duration,
            // countdown and network work does not keep running after the screen is gone.
            ViewUtils.disposeAll(
                null,
                presenter.connectTimeoutDisposable,
                presenter.durationDisposable,
                presenter.coinCountdownDisposable,
                presenter.networkDisposable,
                presenter.pendingDisposable
            )
            val chronometer = presenter.activity.findViewById<Chronometer>(R.id.voice_time)
            chronometer?.stop()
            // The player is stopped, reset and released before the reference is cleared, so any
            // later use finds null rather than a released player.
            presenter.hangupPlayer?.pause()
            presenter.hangupPlayer?.stop()
            presenter.hangupPlayer?.reset()
            presenter.hangupPlayer?.release()
            presenter.hangupPlayer = null
            presenter.networkSubject?.onComplete()
            LorsaFenNotifier.instance.stopService2()
            // If the call is still active as the screen closes, the floating window takes over
            // showing it.
            if (AudioStateManager.isCalling()) {
                VoiceCallFloatWindowManager.getInstance().show(presenter.activity)
            }
            CallManager.setProxyEnabled()
        }
    }

    override fun onResume() {
        super.onResume()
        val presenter = callPresenter
        if (presenter != null) {
            // Recorded on every resume, so it holds whichever activity is on top at that moment.
            presenter.sourceActivity = CommonHelper.requireApp("App.getInstance()").topActivity
            LorsaFenNotifier.instance.stopService2()
            VoiceCallFloatWindowManager.getInstance().removeFloatWindow()
        }
    }

    override fun onStop() {
        super.onStop()
        val presenter = callPresenter
        if (presenter != null) {
            if (AudioStateManager.isCalling()) {
                // Shows the notification only when there is a channel id; the second null check
                // then narrows the nullable params.
                if (!TextUtils.isEmpty(presenter.callParams?.channelId)) {
                    val callParams = presenter.callParams
                    if (callParams != null) {
                        LorsaFenNotifier.instance.showNotification(callParams, presenter.isCaller, false)
                    }
                }
                val chronometer = presenter.activity.findViewById<Chronometer>(R.id.voice_time)
                if (chronometer != null) {
                    ChronometerHelper.runAsync(CurrentUserSupplier(presenter), FloatWindowConsumer(chronometer, presenter))
                }
            }
        }
    }

    override fun onBackPressed() {
        // Super is never called, so the back key does not finish the screen; the controller
        // decides, and while it is null, back is ignored.
        callPresenter?.stopBackPressed()
    }

    /**
     * 悬浮窗权限回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val presenter = callPresenter
        // Acts only on request code 2. Without overlay permission, it posts
        // FloatWindowPermissionToast after 250 ms, and skips this if the avatar view is missing.
        if (presenter != null && requestCode == 2) {
            if (PermissionUtils.hasOverlayPermission(presenter.activity)) {
                VoiceCallFloatWindowManager.getInstance().show(presenter.activity)
            } else {
                val avatar = presenter.activity.findViewById<UserAvatarDraweeView>(R.id.user_avatar)
                avatar?.postDelayed(FloatWindowPermissionToast, 250L)
            }
        }
    }

}
