/*
 * Handles the call-parameter request for a video call. A failure is reported as an event carrying
 * the error message, or an empty reason when there is none. Success opens the call screen with
 * source "goddess".
 */
package app.video.goddess

import androidx.fragment.app.FragmentActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.util.addParam
import app.util.newEvent
import app.util.sendEvent
import app.request.RequestCallback2

class CallParamsCallback(private val activity: FragmentActivity) : RequestCallback2<CallParams> {

    override fun onError(e: Throwable) {
        sendEvent(newEvent("video_call_get_call_param_request_failure").apply {
            addParam("reason", e.message ?: "");
        });
    }

    override fun onSuccess(callParams: CallParams) {
        Router.getInstance().openVideoCall(activity, callParams, "goddess", true)
    }

}
