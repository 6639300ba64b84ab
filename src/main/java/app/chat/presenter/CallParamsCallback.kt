/*
 * Handles the result of a call-parameter request. A failure is logged as an analytics event that
 * carries the error message as its reason, and a success opens the video call screen on the
 * presenter's activity.
 */
package app.chat.presenter

import app.request.RequestCallback2
import app.util.ViewUtils
import chat.intent.ChatIntentModel
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams

internal class CallParamsCallback<T : ChatMessagePresenter>(
    private val owner: T,
    private val chatModel: ChatIntentModel
) : RequestCallback2<Any> {
    override fun onError(throwable: Throwable) {
        val event = ViewUtils.newEvent("video_call_get_call_param_request_failure")
        ViewUtils.putParam(
            event,
            "reason",
            throwable.message ?: ""
        )
        ViewUtils.logEvent(event)
    }

    /**
     * The untyped result is cast to CallParams, so any other payload throws a ClassCastException
     * here.
     */
    override fun onSuccess(callParams: Any) {
        Router.getInstance().openVideoCall(
            owner.activity,
            callParams as CallParams,
            chatModel.fromType,
            true
        )
    }
}
