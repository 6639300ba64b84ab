/*
 * Handles the result of a call-parameter request: a failure is reported as an analytics event
 * carrying the error message, and a success opens the voice call screen through the router.
 */
package app.videocall.dialog

import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.util.ViewUtils
import app.request.RequestCallback2

class CallRouteCallback : RequestCallback2<CallParams> {
    override fun onError(throwable: Throwable) {
        val error = throwable.message
        val event = ViewUtils.createEvent("video_call_get_call_param_request_failure")
        // A throwable without a message is reported with an empty reason.
        ViewUtils.addParam(event, "reason", error ?: "")
        ViewUtils.report(event)
    }

    override fun onSuccess(callParams: CallParams) {
        Router.getInstance()
                .openVoiceCall(App.getInstance().application, callParams, "", true)
    }
}
