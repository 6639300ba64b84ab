/*
 * Video call button handler for the call-out dialog. When AudioStateManager reports voice as
 * available, it records a chat_call_icon_click analytics event with result calling and shows the
 * calling toast instead of checking. Otherwise it enqueues an intimacy check toward the dialog's
 * shared callUser, tagged as a video call. Nothing is sent if callUser is null.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.view.View
import app.chat.dialog2.CallOutDialog as ChatCallOutDialogFragment
import app.util.ViewUtils
import com.obvovik.base.net.request.JsonEventRequest
import app.core.ToastHelper
import app.font.ApiUrls
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R

object VideoCallCheckClick : Function1<View, Unit> {
    override fun invoke(p: View) {
        
                    // check isAvailable
                    if (AudioStateManager.isVoiceAvailable()) {
                        // Toast
                        val event = ViewUtils.createAnalyticsEvent("chat_call_icon_click")
                        ViewUtils.putEventParam(event, "result", "calling")
                        ViewUtils.sendEvent(event)
                        ToastHelper.getInstance().showToast(R.string.call_is_calling_toast)
                    } else {
                        // send check;
                        ChatCallOutDialogFragment.callUser?.let { toUser ->
                            val request = JsonEventRequest(ChatCallOutDialogFragment.LOCK, CheckIntimacyEvent::class.java)
                            val requestData = request.requestData
                            // Failed requests still post a CheckIntimacyEvent, so subscribers hear
                            // back either way.
                            request.setPostEventWhenFail(true)
                            requestData.setRequestUrl(ApiUrls.CHECK_INTIMACY_URL)
                            // Marks this check as coming from the video call entry point, using
                            // the string "video_call".
                            requestData.addQueryData("where", IntimacyData.WHERE.VIDEO_CALL.type)
                            requestData.addQueryData("toUid", toUser.uid)
                            // The request is enqueued here; its answer arrives later as an event,
                            // not as a return value.
                            request.enqueue()
                        }
                    }
                
    }
}
