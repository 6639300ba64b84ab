/*
 * Click handler that reads CallManager's engine-ready flag, sets the proxy active to its inverse
 * and updates the speaker icon to match. A null flag leaves everything unchanged.
 */
package app.rallalia.call

import android.view.View
import app.av.call.agora.CallManager

internal class SpeakerToggleClick(private val controller: RallaLiaCallViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        val engineReady = CallManager.isEngineReady()
        if (engineReady != null) {
            val setAgoraActive = !engineReady
            CallManager.setProxyActive(setAgoraActive)
            this.controller.updateSpeakerIcon(setAgoraActive)
        }
    }
}
