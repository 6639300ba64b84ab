package com.obvovik.lanling.feature.family.presenter

import app.chat.presenter.ChatMessagePresenter
import app.request.RequestCallback2
import app.util.ViewUtils
import chat.intent.ChatIntentModel
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams

/**
 * Answer of the video call parameters asked from the family chat (after the peer's online check):
 * opens the video call screen as caller, or logs why the parameters could not be had.
 */
class VideoCallCallback(
    private val presenter: ChatMessagePresenter,
    private val chatModel: ChatIntentModel
) : RequestCallback2<CallParams> {

    override fun onSuccess(callParams: CallParams) {
        Router.getInstance().openVideoCall(presenter.activity, callParams, chatModel.fromType, true)
    }

    override fun onError(e: Throwable) {
        val event = ViewUtils.createEvent("video_call_get_call_param_request_failure")
        ViewUtils.putParam(event, "reason", e.message ?: "")
        ViewUtils.logEvent(event)
    }
}
