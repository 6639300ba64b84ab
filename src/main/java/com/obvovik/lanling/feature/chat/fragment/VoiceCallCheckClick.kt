/*
 * Voice call button handler for the call-out dialog. If AudioStateManager reports voice as
 * available, a chat_call_icon_click event with result calling is logged and the calling toast is
 * shown. Otherwise an intimacy check is enqueued for the dialog's shared callUser, tagged as a
 * voice call. When callUser is null, nothing is sent.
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

object VoiceCallCheckClick : Function1<View, Unit> {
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
                            // With this flag, a failed request still posts a CheckIntimacyEvent,
                            // so listeners always get an answer.
                            request.setPostEventWhenFail(true)
                            requestData.setRequestUrl(ApiUrls.CHECK_INTIMACY_URL)
                            // This differs from the video handler only in this where value,
                            // "voice_call".
                            requestData.addQueryData("where", IntimacyData.WHERE.VOICE_CALL.type)
                            requestData.addQueryData("toUid", toUser.uid)
                            // The answer comes back as an event after the request finishes; this
                            // handler does not wait for it.
                            request.enqueue()
                        }
                    }
                
    }
}
