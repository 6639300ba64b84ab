/*
 * Hosts the video call screen. On creation it blocks screenshots, inflates the layout and hands
 * the screen to a VideoCallViewController, and the lifecycle callbacks then drive that controller
 * and the shared CallManager proxy. Starting reports a waiting single-audio state when call
 * parameters exist. Stopping shows a call notification when a peer is set and a single audio
 * channel is active. Destroying releases subscriptions, the ringtone, the timer, the notification
 * service and the listeners.
 */
package com.obvovik.lanling.feature.videocall.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Chronometer

import app.av.call.agora.CallManager
import app.av.call.agora.InstanceHolder
import app.base.sheet.ToolbarActivity
import app.videocall.call.CancelCallNotificationTask
import app.videocall.call.VideoCallViewController
import app.context.CommonHelper

import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.videocall.util.VideoCallNotificationUtils
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R

import app.threading.CancellableTask

class VideoCallActivity : ToolbarActivity() {
    private var callPresenter: VideoCallViewController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.video_call_activity)
        callPresenter = VideoCallViewController(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        callPresenter?.let {
            it.disposeAll()
            it.networkSubject?.onComplete()

            it.stopRingtone()
            val voiceCallingTime = it.mFragmentActivity.findViewById<Chronometer>(LanlingR.id.voice_calling_time)
            voiceCallingTime?.stop()
            VideoCallNotificationUtils.getInstance().stopCallService()
            // The cancel-notification task runs 1500 ms later on the main handler, after the call
            // service has already been stopped on the line above.
            CancellableTask.mainHandler.postDelayed(CancelCallNotificationTask.instance, 1500)

            // Detaches the track-status listener from the session-wide audio processor held in
            // InstanceHolder.
            InstanceHolder.session.getAudioProcessor()?.setOnTrackStatusChangedListener(null)

            it.clearGiftAnimation()

            // The proxy setting follows whether the controller reports being connected at
            // teardown.
            CallManager.setProxyEnabled(it.connected)
        }
    }

    override fun onResume() {
        super.onResume()
        callPresenter?.let {
            // Each resume points the controller at the app's current top activity.
            it.activity = CommonHelper.getAppInstance("App.getInstance()").topActivity
            VideoCallNotificationUtils.getInstance().stopCallService()
        }
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        callPresenter?.let {
            CallManager.mProxy.onStart()
            // 如果当前正在通话
            it.callParams?.let { callParams ->
                AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioStateEntry("audio_single_waiting", callParams.toJson()))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        callPresenter?.let {
            if (!TextUtils.isEmpty(it.peerFuid)) {
                // 如果当前处于单音频通话中

                if (AudioStateManager.hasSingleAudioChannel()) {
                    if (it.callParams != null) {
                        VideoCallNotificationUtils.getInstance().showCallNotification(it.callParams!!, it.isCaller, false)
                    }
                }
            }

            // The proxy is told to stop only when the activity is just leaving the foreground, not
            // when it is finishing.
            if (!it.mFragmentActivity.isFinishing) {
                CallManager.mProxy.onStop()
            }
        }
    }

    /**
     * Back presses are ignored, so the back key cannot close the call screen.
     */
    override fun onBackPressed() {
        // disable
    }
}
