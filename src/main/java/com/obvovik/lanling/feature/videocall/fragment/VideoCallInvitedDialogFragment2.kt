/*
 * Shows a full-screen dialog for an incoming video call invitation, with the inviter's avatar and
 * a ten-second countdown. Accepting reports a "connect" result to the server and starts the call
 * through VideoCallManager. The dialog closes on the close button, when the countdown ends, or
 * when a VideoCallInvitedResultEvent reaches its event handler. Invitation data is read lazily
 * from the "payload" argument, so the fragment must be created with that argument set.
 */
package com.obvovik.lanling.feature.videocall.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.videocall.VideoCallInvitedCheckEvent
import com.obvovik.lanling.event.videocall.VideoCallInvitedResultEvent
import com.bellenor.coudui.R

import app.videocall.request.VideoCallManager
import core.app.main.feature.videocall.callback.VideoCallLaunchCallback
import app.font.ApiUrls
import app.permission.dialog.Lazies
import app.base.sheet.BaseDialogFragment
import app.util.createEvent as analyticsOfVideoCall
import app.util.bindLifecycle as bindToLifecycle
import app.view.clicks as onClicks
import core.ktx.throttleFirstClicks
import app.util.trackEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.video_call_invited_dialog2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoCallInvitedDialogFragment2(
    ) : BaseDialogFragment() {
    companion object {

        val TAG = VideoCallInvitedDialogFragment2::class.java.simpleName

        /**
         * Does nothing when the inviter's uid is null. Otherwise it tracks the attempt, enqueues
         * the result request and starts the call at once, without waiting for the server's answer.
         */
        fun acceptVideoCall(videoCallInvitedDialogFragment2: VideoCallInvitedDialogFragment2) {
            val videoCall = videoCallInvitedDialogFragment2.data.videoCall
            val femaleUser = videoCallInvitedDialogFragment2.data.femaleUser
            val uid = femaleUser.uid
            if (uid != null) {
                trackEvent(analyticsOfVideoCall("video_try_accept"))
                val requestTag = videoCallInvitedDialogFragment2.requestTag
                val channelId = videoCall.channelId

                // Report that the invited call is being connected
                val request = JsonEventRequest(
                    requestTag,
                    VideoCallInvitedResultEvent::class.java
                )
                // The request is built with VideoCallInvitedResultEvent as its event type, the
                // same type whose handler below dismisses this dialog.
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.VIDEO_CALL_INVITED_RESULT_URL)
                requestData.addQueryData("result", "connect")
                requestData.addQueryData("channelId", channelId)
                request.enqueue()

                VideoCallManager.startCall(
                    uid,
                    videoCall, VideoCallLaunchCallback()
                )
            }
        }
    }

    /**
     * Loaded on first access. It throws if the arguments are missing, and the cast fails if
     * "payload" is not an InvitedInfo.
     */
    val data: VideoCallInvitedCheckEvent.InvitedInfo by Lazies.lazy {
        requireArguments().getSerializable("payload") as VideoCallInvitedCheckEvent.InvitedInfo
    }

    /**
     * A distinct object per fragment instance, passed as the tag of the result request.
     */
    var requestTag: Any = Any()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFullScreenDimStyle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.video_call_invited_dialog2,
            container,
            false
        )
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Binds the handler to this fragment as its container. Any VideoCallInvitedResultEvent
        // delivered on the main thread dismisses the dialog.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VideoCallInvitedResultEvent) {
                dismiss()
            }
        })
        close.onClicks {
            dismiss()
        }
        Glide.with(view.context).load(data.femaleUser.avatar).into(iv_avatar)
        // Shows "10s" before the first tick arrives one second later.
        tv_countdown.text = java.lang.String.format("倒计时 %ss", "${10L}")
        // Count down ten seconds and close the dialog when the time is up
        Observable.intervalRange(
            1,
            10,
            1,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // intervalRange(1, 10, 1, 1, SECONDS) emits 1 through 10, one per second. The
                // label therefore goes from 9s down to 0s, and the emission of 10 closes the
                // dialog.
                tv_countdown.text = java.lang.String.format("倒计时 %ss", "${10L - it}")
                if (it == 10L) {
                    dismiss()
                }
            }
            .bindToLifecycle(lifecycle)

        // Clicks within 2000 ms of a handled click are ignored, so one tap cannot send the request
        // or start the call twice.
        primary_button.throttleFirstClicks(2000L) {
            acceptVideoCall(this)
        }
    }
}
