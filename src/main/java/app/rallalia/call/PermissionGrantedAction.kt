/*
 * Starts the video call once permissions are granted. The call ends when there is no network or no
 * remote uid. Otherwise it runs UserCacheRemover for the remote uid on an io thread and delivers
 * completion to RallaLiaPingSubscriber on the main thread. It then enables video, binds the local
 * preview and enables beauty. A caller joins with the controller's call params, starts a looping
 * ringtone if none is playing, and shows the inviting text and hang-up button. A callee accepts
 * the call and hides the user info group.
 */
package app.rallalia.call

import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.av.call.agora.CallManager
import app.lorsafen.call.UserCacheRemover
import app.av.room.agora.AgoraVideoControl
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import com.obvovik.lanling.R
import io.reactivex.CompletableTransformer

internal class PermissionGrantedAction(private val controller: RallaLiaCallViewController) : () -> Unit {
    override fun invoke() {

        // Without a network the call ends before any video setup.
        if(!CollectionUtils.isNetworkAvailable(ViewUtils.getAppContext())){
            controller.finishCall()
            return
        }

        val userId = controller.remoteUid

        if (TextUtils.isEmpty(userId)) {
            controller.finishCall()
        } else {
            // The subscription is stored on the controller so that code holding the controller can
            // dispose it. userId is non-empty in this branch, so orEmpty only satisfies the
            // nullable type.
            controller.pingDisposable = io.reactivex.Completable
                .fromAction(UserCacheRemover(userId.orEmpty()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(RallaLiaPingSubscriber(controller, userId.orEmpty()))
            (CallManager.mProxy as AgoraVideoControl).setVideoEnabled(true)
            val local_video_container = controller.fragmentActivity.findViewById<FrameLayout>(R.id.local_video_container)
            CallManager.setLocalView(local_video_container)
            CallManager.mProxy.setBeautyEnabled(true)
            if (controller.isCaller) {
                // isPlaying starts false and becomes true only if an existing player is already
                // playing; in that case no second player is created.
                var isPlaying = false
                val callParams = controller.callParams
                // With null call params, the caller skips joining and ringing but still gets the
                // inviting text and hang-up button below.
                if (callParams != null) {
                    ViewUtils.logEvent(ViewUtils.buildEvent("video_math_call_start"))
                    CallManager.joinCall(callParams, VideoCallListener(controller))
                    val ringtonePlayer = controller.ringtonePlayer
                    if (ringtonePlayer != null && ringtonePlayer.isPlaying) {
                        isPlaying = true
                    }
                    if (!isPlaying) {
                        try {
                            // MediaPlayer.create returns null when the resource cannot be
                            // prepared, hence the null check. Any exception is only printed, and
                            // the call continues without a ringtone.
                            controller.ringtonePlayer = MediaPlayer.create(
                                controller.fragmentActivity,
                                com.bellenor.coudui.R.raw.raw_chat_voice_ringtone
                            )
                            if (controller.ringtonePlayer != null) {
                                controller.ringtonePlayer?.isLooping = true
                                controller.ringtonePlayer?.start()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
                val view = controller.fragmentActivity.findViewById<TextView>(R.id.voice_status)
                // Each view is null-checked because findViewById returns null when the current
                // layout lacks that id.
                if (view != null) {
                    view.text = controller.fragmentActivity.getString(com.bellenor.coudui.R.string.video_call_inviting)
                }
                val view_hangup = controller.fragmentActivity.findViewById<TextView>(R.id.voice_call_hangup)
                if (view_hangup != null) {
                    view_hangup.visibility = View.VISIBLE
                }
            } else {
                // The callee accepts using the remote uid directly; no call params are read on
                // this side.
                CallManager.respondToCall(controller.remoteUid, "accept")

                val user_info_group = controller.fragmentActivity.findViewById<Group>(R.id.user_info_group)
                if (user_info_group != null) {
                    user_info_group.visibility = View.GONE
                }
            }
        }
    }
}
