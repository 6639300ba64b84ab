/*
 * Controller extension that sets up a video call once audio, camera and storage permissions are
 * granted. It builds a permission Task, registers the granted, denied and do-not-ask-again
 * callbacks, and only then calls request(). On grant, the call ends if there is no network or no
 * peer id. Otherwise it binds the beauty renderer, loads peer info in the background, enables
 * local video and records the start time. The screen then branches: a caller joins and rings,
 * while a callee rings, vibrates periodically and shows the answer controls.
 */
package com.obvovik.lanling.feature.videocall.controller

import com.obvovik.lanling.feature.permission.Task
import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.av.call.agora.InstanceHolder
import app.av.call.agora.CallManager
import app.util.ViewUtils
import app.context.CommonHelper
import app.core.ToastHelper
import app.videocall.call.CallLogCallback
import app.lorsafen.call.UserCacheRemover
import com.obvovik.lanling.feature.room.controller.PrintStackTraceConsumer
import app.videocall.call.UserInfoBindAction
import app.videocall.call.VibrationConsumer
import app.videocall.call.VideoCallStateListener
import app.videocall.call.VideoCallViewController
import com.faceunity.nama.ui.FaceUnityView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.permission.Permission
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

fun VideoCallViewController.requestPermissions() {
    val task = Task(mFragmentActivity, Permission.defaultCameraRecord)
    task.addPermissions(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    task.onGranted {
        // The network is checked only after permission, so a granted request with no connection
        // still ends the call instead of going on.
        if (!CommonHelper.isNetworkConnected(ViewUtils.getAppContext())) {
            finishCall()
            return@onGranted
        }
        // Without a peer id there is no one to call or answer, so setup stops here.
        if (TextUtils.isEmpty(peerFuid)) {
            finishCall()
            return@onGranted
        }
        // Auto-answering does not skip the rest: the callee branch below still plays the ringtone,
        // starts vibrating and shows the receive layout.
        if (autoPick) {
            acceptCall()
        }
        // The renderer may be null. In that case the face-effect view gets no module manager and
        // no tracking listener is set.
        val renderer = InstanceHolder.faceBeautyRenderer()
        renderer?.let {
            mFragmentActivity.findViewById<FaceUnityView>((R.id.face_unity_view)).setModuleManager(renderer)
            renderer.setOnTrackStatusChangedListener(VideoCallStateListener(this))
        }
        // The peer's cache entry is removed on the IO scheduler, and once that completes
        // UserInfoBindAction runs on the main thread. The subscription is kept in hangupDisposable
        // so it can be disposed later.
        hangupDisposable =
            io.reactivex.Completable.fromAction(UserCacheRemover(peerFuid.orEmpty())).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                UserInfoBindAction(this, peerFuid)
            )
        // Video is enabled and the local view is attached before the caller branch calls joinCall.
        CallManager.mProxy.setVideoEnabled(true)
        CallManager.setLocalView(mFragmentActivity.findViewById<FrameLayout>(R.id.local_video_container))
        // startTime marks when setup finished granting, not when the peer connects.
        startTime = System.currentTimeMillis()

        // isCaller picks between the outgoing and incoming screens, each with its own status text,
        // layout group and waiting text.
        if (isCaller) {
            //呼叫，发起电话
            if (callParams != null) {
                CallManager.joinCall(callParams!!, CallLogCallback(this))
                playRingtone()
            }
            mFragmentActivity.findViewById<TextView>(R.id.voice_status)?.text =
                mFragmentActivity.getString(com.bellenor.coudui.R.string.video_call_inviting)
            mFragmentActivity.findViewById<Group>(R.id.voice_call_layout)?.visibility = View.VISIBLE
            mFragmentActivity.findViewById<TextView>(R.id.waiting_text)
                .setText(com.bellenor.coudui.R.string.video_just_wait_for_a_moment)
        } else {
            //接听
            playRingtone()
            // This fires at once and then every 6 seconds (0 s, 6 s, 12 s and so on) on the main
            // thread until vibrateDisposable is disposed. Ticks that arrive while a previous one
            // is still pending are dropped, and errors go to PrintStackTraceConsumer.
            vibrateDisposable =
                Flowable.interval(
                    0,
                    6,
                    TimeUnit.SECONDS
                )
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VibrationConsumer(this), PrintStackTraceConsumer)
            mFragmentActivity.findViewById<TextView>(R.id.voice_status)?.text =
                mFragmentActivity.getString(com.bellenor.coudui.R.string.video_call_invited)
            mFragmentActivity.findViewById<Group>(R.id.voice_receive_layout)?.visibility = View.VISIBLE
            mFragmentActivity.findViewById<TextView>(R.id.waiting_text)
                .setText(com.bellenor.coudui.R.string.video_answer_this_call_right_now)
            // The receiver-enter event is logged only when both callParams and its fuid are
            // non-null.
            callParams?.let {
                it.fuid?.let {
                    ViewUtils.logEvent(
                        ViewUtils.newEvent("video_call_receiver_enter")
                            .put("fromUid", it)
                    )
                }
            }
        }
    }
    // A plain denial and a do-not-ask-again denial are handled alike: a toast asks the user to
    // check permissions, and the call ends.
    task.onDenied {
        ToastHelper.getInstance().showToast("请检查权限是否开启", true)
        finishCall()
    }
    task.onHoldDoNotAskAgain {
        ToastHelper.getInstance().showToast("请检查权限是否开启", true)
        finishCall()
    }
    // The callbacks are registered before request(), so whichever outcome the Task reports already
    // has a handler.
    task.request()
}
