package com.obvovik.lanling.feature.voicecall.listener

import app.call.listener.EmptyCallListener
import app.support.common.util.AppContext
import app.threading.AppExecutors
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.videocall.util.VideoCallNotificationUtils
import com.obvovik.lanling.feature.voicecall.data.CallData
import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import f.a.a.a.m1.call.launch.CallLaunchRunnable
import visibility.ActivityVisibilityTracker

/**
 * The application-wide call listener (CallManager.applicationCallLifecycleListener): it gets every
 * incoming invitation whatever screen is shown. An invitation is launched on the main thread by
 * CallLaunchRunnable; one that arrives while the app is in the background is kept in
 * [pendingParams] and this listener waits, registered with ActivityVisibilityTracker, for the app
 * to come forward to open its call screen.
 */
class CallLifecycleListener private constructor() : EmptyCallListener(),
    ActivityVisibilityTracker.VisibilityListener {

    /** The incoming call waiting for the app to come forward; null when none waits. */
    @Volatile
    var pendingParams: CallParams? = null

    /** An invitation arrived: the call page (or the match screens' event) is started on the main thread. */
    override fun onCallStarted(fromUserId: String, params: CallParams, runnable: Runnable?) {
        runnable?.run()
        AppExecutors.executeOnMainThread(CallLaunchRunnable(this, params, null))
    }

    /** The caller cancelled the invitation: a call still waiting for the app is dropped. */
    override fun onCallRequested(params: CallParams?) {
        if (params != null && isPending(params)) {
            dropPending()
        }
    }

    /**
     * The invitation was answered (accepted, refused or busy): it no longer waits for the app to
     * come forward.
     */
    override fun onCallStateChanged(params: CallParams?, payload: String?, state: Int) {
        if (params != null && isPending(params)) {
            pendingParams = null
            ActivityVisibilityTracker.getInstance().removeLifecycleListener(this)
        }
    }

    /** The call token is about to run out: a fresh one is fetched and the call client logs in again. */
    override fun onTokenExpired() {
        CallData.tokenFetchTask.run()
    }

    override fun logout() {
        pendingParams = null
        ActivityVisibilityTracker.getInstance().removeLifecycleListener(this)
    }

    /** The app came forward: the waiting call's screen is opened. */
    override fun onShown() {
        val params = pendingParams ?: return
        pendingParams = null
        ActivityVisibilityTracker.getInstance().removeLifecycleListener(this)
        val context = AppContext.getContext()
        val scenario = params.getPayloadStringParams("scenario")
        when (params.type) {
            "videoCall" -> Router.getInstance().openVideoCall(context, params, scenario, false, "back_to_app")
            "voiceCall" -> Router.getInstance().openVoiceCall(context, params, scenario, false)
            "lorsaFen" -> Router.getInstance().openLorsaFenCall(context, params, false, "unknown", "")
            "rallaLia" -> Router.getInstance().openRallaLiaCall(App.getInstance().topActivity, params, false, "unknown", "")
        }
    }

    override fun onHidden() {
    }

    private fun isPending(params: CallParams): Boolean {
        val pending = pendingParams ?: return false
        return pending.channelId == params.channelId
    }

    /** Forgets the waiting call and takes down the notification shown for it. */
    private fun dropPending() {
        val params = pendingParams ?: return
        pendingParams = null
        ActivityVisibilityTracker.getInstance().removeLifecycleListener(this)
        when (params.type) {
            "videoCall" -> {
                VideoCallNotificationUtils.getInstance().stopCallService()
                VideoCallNotificationUtils.getInstance().cancelNotification()
            }
            "voiceCall" -> VoiceCallNotificationUtils.getInstance().stopCallService()
        }
    }

    companion object {
        @JvmField
        val instance = CallLifecycleListener()
    }
}
