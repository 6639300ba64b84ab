/*
 * Request callback for starting a voice call. A failure sends a voice_call_failure track event and
 * ends the call through finishCall, while a success only sends voice_call_success.
 */
package app.voicecall.ui

import app.util.ViewUtils
import app.request.RequestCallback2

internal class VoiceCallFailureListener(
    private val presenter: VoiceCallController
) : RequestCallback2<Boolean> {
    override fun onError(e: Throwable) {
        presenter.run {
            val from = this.from

            val event = ViewUtils.newTrackEvent("voice_call_failure")
            ViewUtils.putTrackParam(event, "reason", "sdk_error")
            // A null presenter.from is reported as "default".
            ViewUtils.putTrackParam(event, "from", from ?: "default")
            ViewUtils.sendTrackEvent(event)

            finishCall()
        }
    }

    /**
     * The Boolean result is not inspected, so false is also tracked as success here.
     */
    override fun onSuccess(result: Boolean) {
        ViewUtils.sendTrackEvent(ViewUtils.newTrackEvent("voice_call_success"))
    }
}
