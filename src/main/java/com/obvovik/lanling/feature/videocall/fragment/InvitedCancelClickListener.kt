package com.obvovik.lanling.feature.videocall.fragment

import android.view.View
import app.font.ApiUrls
import app.util.ViewUtils
import app.videocall.dialog.VideoCallInvitedDialogFragment
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.videocall.VideoCallInvitedResultEvent

/** Turns the invitation down: the "refuse" result is reported for its channel and the dialog closes. */
class InvitedCancelClickListener(private val dialog: VideoCallInvitedDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        ViewUtils.logEvent(ViewUtils.buildLogEvent("video_try_refuse"))
        dialog.isActive = true
        dialog.invitedInfo?.videoCall?.channelId?.let { channelId ->
            val request = JsonEventRequest(dialog.lock, VideoCallInvitedResultEvent::class.java)
            request.requestData.run {
                setRequestUrl(ApiUrls.VIDEO_CALL_INVITED_RESULT_URL)
                addQueryData("result", "refuse")
                addQueryData("channelId", channelId)
            }
            request.enqueue()
        }
        dialog.dismissAllowingStateLoss()
    }
}
