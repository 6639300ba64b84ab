/*
 * Handles the result of a video call parameter request. Success opens the video call screen on the
 * top activity, and failure records a tracking event that carries the exception message.
 */
package app.chatroom.message

import app.util.ViewUtils
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.request.RequestCallback2

class CallParamsCallback : RequestCallback2<CallParams> {

    override fun onSuccess(callParams: CallParams) {
        Router.instance.openVideoCall(
            App.getInstance().topActivity,
            callParams,
            "main_conversation_call_list",
            true
        )
    }

    override fun onError(e: Throwable) {
        ViewUtils.track(ViewUtils.createEvent("video_call_get_call_param_request_failure").apply {
            // A null exception message is sent as an empty string, so the reason parameter is
            // added in both cases.
            ViewUtils.addParam(this, "reason", e.message ?: "")
        })
    }
}
