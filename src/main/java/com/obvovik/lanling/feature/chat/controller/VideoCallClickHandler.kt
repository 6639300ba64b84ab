package com.obvovik.lanling.feature.chat.controller

import android.view.View
import app.core.ToastHelper
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R

/**
 * Starts a video call with the peer once checkAudioPermission lets it through. It shows a toast
 * when a call is already running, stops when there is no network, and otherwise hands the peer
 * and the chat to ChatPresenter.startVideoCall. Each outcome is logged as
 * "chat_video_call_tip_click".
 */
internal class VideoCallClickHandler(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        controller.checkAudioPermission(
            executor = Runnable {
                // Branch order matters: a call already running wins over a missing network, and
                // only when both checks pass is a call started.
                when {
                    AudioStateManager.isVoiceAvailable() -> {
                        val tracker = ViewUtils.newEvent("chat_video_call_tip_click")
                        ViewUtils.putParam(tracker, "result", "calling")
                        ViewUtils.logEvent(tracker)
                        ToastHelper.getInstance().showToast(R.string.call_is_calling_toast)
                    }
                    !CollectionUtils.isNetworkAvailable(ViewUtils.getAppContext()) -> {
                        val tracker = ViewUtils.newEvent("chat_video_call_tip_click")
                        ViewUtils.putParam(tracker, "result", "without_network")
                        ViewUtils.logEvent(tracker)
                    }
                    else -> controller.chatIntent?.let { chat ->
                        chat.user?.let { peer ->
                            val tracker = ViewUtils.newEvent("chat_video_call_tip_click")
                            // "success" is logged before startVideoCall runs, so it records the
                            // attempt, not whether the call connected.
                            ViewUtils.putParam(tracker, "result", "success")
                            ViewUtils.logEvent(tracker)
                            controller.presenter.startVideoCall(peer, chat)
                        }
                    }
                }
            },
            deniedExecutor = PermissionDeniedTipLogger
        )
    }
}
