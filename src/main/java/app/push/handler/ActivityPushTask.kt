/*
 * Turns a server push into a video call challenge dialog. The payload is parsed into an
 * ActivityPushModel, and a runnable posted to the main handler shows either the failure dialog or
 * the success dialog on the current FragmentActivity. The receipt is sent as soon as the runnable
 * is queued, so it does not depend on whether a dialog is ever shown.
 */
package app.push.handler

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.context.CommonHelper
import app.serverpush.event.ServerPushEvent
import app.threading.MainThread
import app.videocall.dialog.VideoCallChallengeWithoutCallDialogFragment as CalledFailedDialogFragment
import app.videocall.dialog.VideoCallChallengeDialogFragment as CalledSuccessDialogFragment
import com.obvovik.lanling.feature.videocall.model.challenge.ActivityPushModel
import `in`.srain.cube.request.JsonData

class ActivityPushTask(data: JsonData) : ServerPushEvent(data) {

    private val data: JsonData

    init {
        this.data = data
    }

    override fun onEventReceived() {
        val activityPushModel = ActivityPushModel(data)
        // Dialog work moves to the main thread after a fixed 100 ms delay, and sendReceipt below
        // runs before this runnable does.
        MainThread.mainHandler.postDelayed(ActivityPushRunnable(activityPushModel), 100L)
        sendReceipt()
    }

    private class ActivityPushRunnable(model: ActivityPushModel) : Runnable {

        private val model: ActivityPushModel

        init {
            this.model = model
        }

        override fun run() {
            // If there is no FragmentActivity, or it has not reached STARTED, the push is dropped
            // with no retry, because a dialog fragment needs a visible host.
            val appCompatActivity: FragmentActivity = CommonHelper.createFromKey("App.getInstance()") as? FragmentActivity ?: return
            val lifecycle: Lifecycle = appCompatActivity.lifecycle
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }
            // A zero duration means the challenge failed
            if (model.duration == 0) {
                val fragmentManager = appCompatActivity.supportFragmentManager
                val arguments = Bundle()
                CalledFailedDialogFragment().apply {
                    this.arguments = arguments
                }.show(fragmentManager, CalledFailedDialogFragment.TAG)
            } else {
                val fragmentManager = appCompatActivity.supportFragmentManager
                val arguments = Bundle()
                // The success dialog receives the whole model, so ActivityPushModel has to be
                // Serializable, while the failure dialog gets an empty Bundle.
                arguments.putSerializable("key_video_call_challenge_activity_model", model)
                CalledSuccessDialogFragment().apply {
                    this.arguments = arguments
                }.show(fragmentManager, CalledSuccessDialogFragment.TAG)
            }
        }
    }
}
