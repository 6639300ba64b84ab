/*
 * Reports the outcome of a voice-match call request to analytics. On failure it logs a failure
 * event and ends the call through the owner. On success it only tracks a success event and ignores
 * the Boolean.
 */
package app.lorsafen.call

import android.os.Bundle
import app.analytics.EventLogger
import app.analytics.Analytics
import app.request.RequestCallback2

class CallResultCallback(private val owner: LorsaFenCallController) : RequestCallback2<Boolean> {

    override fun onError(e: Throwable) {

        val bundle = Bundle()
        bundle.putString("reason", "sdk_error")
        val eventLogger = Analytics.getInstance().logger
        if (eventLogger != null) {
            (eventLogger as EventLogger).logEvent("voice_match_call_failure", bundle)
        }

        // The call is finished even when no event logger is available.
        this.owner.finishCall()
    }

    override fun onSuccess(param: Boolean) {

        Analytics.getInstance().track("voice_match_call_success")
    }
}
