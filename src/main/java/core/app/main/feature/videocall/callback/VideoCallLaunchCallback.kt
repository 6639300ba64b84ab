package core.app.main.feature.videocall.callback

import app.util.ViewUtils
import app.request.RequestCallback2
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams

/**
 * Result of starting the video call accepted from the invitation dialog: the call screen opens
 * as the caller; a failure is reported.
 */
class VideoCallLaunchCallback : RequestCallback2<CallParams> {
    override fun onSuccess(result: CallParams) {
        Router.getInstance().openVideoCall(App.getInstance().application, result, "video_call_invited", true)
    }

    override fun onError(error: Throwable) {
        val event = ViewUtils.createEvent("video_call_get_call_param_request_failure")
        ViewUtils.addParam(event, "reason", error.message ?: "")
        ViewUtils.report(event)
    }
}
