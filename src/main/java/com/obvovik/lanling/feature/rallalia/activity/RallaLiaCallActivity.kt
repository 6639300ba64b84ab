/*
 * Hosts a call screen whose state lives in a RallaLiaCallViewController created in onCreate, and
 * every later callback acts only if that controller exists. Start and stop are forwarded to
 * CallManager.mProxy. A call notification is shown on stop and cleared on resume. Destruction
 * tears down the controller's subscriptions, media and listeners, then schedules a delayed cleanup
 * task.
 */
package com.obvovik.lanling.feature.rallalia.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Chronometer
import app.av.call.agora.CallManager
import app.av.call.agora.InstanceHolder
import app.base.sheet.ToolbarActivity
import app.rallalia.call.DelayedCleanupTask
import app.rallalia.call.RallaLiaCallViewController
import app.rallalia.notify.RallaLiaNotifier
import app.context.CommonHelper
import app.util.ViewUtils
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R
import io.reactivex.disposables.Disposable
import app.threading.MainThread

class RallaLiaCallActivity : ToolbarActivity() {
    /**
     * Null until onCreateSafelyAfterAppFinishInit runs, so each callback below uses a safe call
     * and skips its work if that never happened.
     */
    private var callController: RallaLiaCallViewController? = null

    @Suppress("DEPRECATION")
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.video_match_activity)
        setDarkStatusBar()

        callController = RallaLiaCallViewController(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // 取消计时任务
        callController?.run {
            // Gathered into one array so a single disposeAll call releases all the timer and
            // monitoring subscriptions listed here.
            val disposables = arrayOf<Disposable?>(
                null,
                    pingDisposable,
                    networkDisposable,
                    connectTimeoutDisposable,
                    coinCountdownDisposable,
                    faceDetectDisposable,
                    faceDetectCountDisposable, durationDisposable)
            ViewUtils.disposeAll(*disposables);
            stopRingtoneAndVibration()
            (fragmentActivity.findViewById<Chronometer>(com.obvovik.lanling.R.id.voice_call_timer))?.stop()
            InstanceHolder.faceBeautyRenderer()?.setOnTrackStatusChangedListener(null)
            networkSubject?.onComplete()
            CallManager.setProxyEnabled()
            RallaLiaNotifier.stopCall(true)
            // Cleanup runs 1500 ms later on the main thread handler rather than inline.
            MainThread.handler.postDelayed(DelayedCleanupTask, 1500L)
        }
    }

    override fun onResume() {
        super.onResume()
        callController?.run {
            parentActivity = CommonHelper.appInstance("App.getInstance()").topActivity
            // Coming back to the screen removes any call notification that onStop showed.
            RallaLiaNotifier.stopCall(true)
        }
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        callController?.run {
            CallManager.mProxy.onStart()
            callParams?.run {
                // Each start records the call parameters as JSON under the waiting state key.
                AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioStateEntry(
                    "audio_single_waiting",
                    toJson()))
            }
        }
    }

    /**
     * Left empty without calling super, so the back key does not close the call screen.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
    }

    override fun onStop() {
        super.onStop()
        callController?.let {
            // A notification appears only when a remote user id is set, a single audio channel is
            // active and call parameters exist.
            if (!TextUtils.isEmpty(it.remoteUid)
                && AudioStateManager.hasSingleAudioChannel()) {
                it.callParams?.let { params ->
                    RallaLiaNotifier.showCallNotification(params, it.isCaller, false)
                }
            }
            CallManager.mProxy.onStop()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
