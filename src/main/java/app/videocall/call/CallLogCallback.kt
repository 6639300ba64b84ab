package app.videocall.call

import app.support.common.util.AppContext
import app.request.RequestCallback2

/**
 * Result of the caller's call start: the outcome is tracked; a failure ends the call with
 * "sdk_error".
 */
class CallLogCallback(private val controller: VideoCallViewController) : RequestCallback2<Boolean> {
    override fun onSuccess(result: Boolean) {
        val event = AppContext.newLogEvent("video_call_start_call")
        AppContext.putParam(event, "success", result)
        AppContext.putParam(event, "from", controller.from ?: "default")
        AppContext.trackEvent(event)
    }

    override fun onError(error: Throwable) {
        error.printStackTrace()
        val event = AppContext.newLogEvent("video_call_failure")
        AppContext.putParam(event, "reason", "sdk_error")
        AppContext.putParam(event, "from", controller.from ?: "default")
        AppContext.putParam(event, "isCalled", controller.isCaller)
        AppContext.trackEvent(event)
        controller.hangupCall("sdk_error", false)
    }
}
