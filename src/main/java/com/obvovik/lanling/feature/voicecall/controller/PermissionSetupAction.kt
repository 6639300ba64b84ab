/*
 * Sets up the call screen for either side of the call. It first checks the call notification
 * channel and app notifications, ending the call if notifications are off or no peer uid exists.
 * It then loads the peer's data on the io scheduler and fills in the avatar on the main thread. A
 * caller sees a waiting status, sends a start event, joins the call and hears the ringtone; a
 * callee sees an invitation and the receive layout, with ringtone and repeating vibration.
 */
package com.obvovik.lanling.feature.voicecall.controller

import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.permission.dialog.CollectionUtils
import app.voicecall.ui.CallAvatarLoader
import app.voicecall.ui.ErrorLogConsumer
import app.voicecall.ui.RouterDismissClickListener
import app.voicecall.ui.UidCacheRunnable
import app.voicecall.ui.VibrateConsumer
import app.voicecall.ui.VoiceCallController
import app.voicecall.ui.VoiceCallFailureListener
import app.av.call.agora.CallManager
import app.util.ViewUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PermissionSetupAction(private val controller: VoiceCallController) : () -> Unit {
    override fun invoke() {
        // The dialog appears only when the call channel in its group is disabled; otherwise prompt
        // stays null.
        val prompt = if (!CollectionUtils.areChannelsEnabled(controller.fragmentActivity, "notification_group_id_call", arrayOf("channel_id_call_chat"))) {
            AlertDialog.Builder(controller.fragmentActivity)
                .setMessage("请给予「电话」相关的通知权限，以保证 App 能够正常工作")
                .setPositiveButton("确定", RouterDismissClickListener)
                .show()
        } else null
        if (!CollectionUtils.isNotificationEnabled(ViewUtils.getAppContext())) {
            // While the dialog is showing, the call ends only once the user dismisses it; with no
            // dialog, it ends at once.
            if (prompt != null) prompt.setOnDismissListener { controller.finishCall() } else controller.finishCall()
            return
        }
        if (TextUtils.isEmpty(controller.peerUid)) {
            controller.finishCall()
            return
        }
        val peerUid = controller.peerUid.orEmpty()
        // Kept on the controller so onDestroy can dispose it if the screen closes before loading
        // finishes.
        controller.pendingDisposable = io.reactivex.Completable.fromAction(UidCacheRunnable(peerUid))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(CallAvatarLoader(controller, peerUid))
        controller.statusView?.visibility = View.VISIBLE
        if (controller.isCaller) {
            controller.statusView?.text = "正在等待对方接受"
            controller.callParams?.let {
                val from = controller.from ?: "default"
                val event = ViewUtils.createEvent("voice_call_start")
                ViewUtils.putParam(event, "from", from)
                ViewUtils.sendEvent(event)
                CallManager.joinCall(it, VoiceCallFailureListener(controller))
                controller.playRingtone()
            }
            controller.callLayout?.visibility = View.VISIBLE
            controller.receiveLayout?.visibility = View.GONE
            return
        }
        controller.statusView?.text = "邀请你语音通话"
        controller.playRingtone()
        // Ticks at once and then every 6 seconds; ticks that back up are dropped, and errors go to
        // ErrorLogConsumer.
        controller.ringDisposable = Flowable.interval(0L, 6L, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VibrateConsumer(controller), ErrorLogConsumer)
        controller.callLayout?.visibility = View.GONE
        controller.receiveLayout?.visibility = View.VISIBLE
    }
}
