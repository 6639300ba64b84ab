package app.rallalia.call

import app.rallalia.stats.RallaLiaLogger
import app.request.RequestCallback2
import app.util.ViewUtils

/** Result of the caller's match call start: a failure ends the call, a success is tracked. */
class VideoCallListener(private val controller: RallaLiaCallViewController) : RequestCallback2<Boolean> {
    override fun onSuccess(result: Boolean) {
        ViewUtils.logEvent(ViewUtils.newEvent("video_match_call_success"))
    }

    override fun onError(error: Throwable) {
        error.printStackTrace()
        RallaLiaLogger.logCallFailure("sdk_error")
        controller.endCallWithReason("sdk_error")
    }
}
