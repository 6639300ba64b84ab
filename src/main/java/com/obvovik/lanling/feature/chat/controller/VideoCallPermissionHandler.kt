/*
 * The granted callback is built first. Task then requests both permissions and wraps that callback
 * in CameraAudioSuccessAction, while denial and never-ask-again go to their own shared actions.
 * The intimacy check is enqueued without waiting, and its answer arrives only as an event.
 */
package com.obvovik.lanling.feature.chat.controller

import com.obvovik.lanling.feature.permission.Task
import android.Manifest
import android.view.View
import app.font.ApiUrls
import app.util.ViewUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import com.obvovik.lanling.feature.permission.Permission
import io.reactivex.functions.Action

/**
 * Asks for CAMERA and RECORD_AUDIO together. Once granted, and while a chat is bound, it checks
 * the intimacy for sending a video to the peer; the result is posted as CheckIntimacyEvent,
 * also when the request fails.
 */
internal class VideoCallPermissionHandler(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        val granted = Action {
            // The chat is checked when the permission result arrives, not at tap time, so nothing
            // is sent if no chat is bound by then.
            if (controller.chatIntent != null) {
                val presenter = controller.presenter
                val where = IntimacyData.WHERE.CHAT_SEND_VIDEO
                // The peer uid comes from the presenter's chatModel rather than from chatIntent,
                // so both must be set for a request to go out.
                presenter.chatModel?.user?.let { user ->
                    val requestTag = presenter.lock
                    val type = where.type
                    val toUid = user.uid
                    val request = JsonEventRequest(requestTag, CheckIntimacyEvent::class.java)
                    val requestData = request.requestData
                    request.setPostEventWhenFail(true)
                    requestData.setRequestUrl(ApiUrls.CHECK_INTIMACY_URL)
                    requestData.addQueryData("where", type)
                    requestData.addQueryData("toUid", toUid)
                    request.enqueue()
                }
            }
        }
        // Skips the permission prompt when the activity is finishing, because the Task is built on
        // that activity.
        if (!ViewUtils.isActivityFinishing(controller.activity)) {
            val task = Task(controller.activity, Permission.defaultCameraRecord)
            task.addPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            task.onGranted(CameraAudioSuccessAction(granted))
            task.onDenied(CameraAudioErrorAction)
            task.onHoldDoNotAskAgain(CameraAudioDeniedAction)
            task.request()
        }
    }
}
