/*
 * Handler that toggles the proxy's active state and updates the speaker icon to match.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import app.av.call.agora.CallManager
import app.videocall.call.VideoCallViewController

class VideoCallSwitchSpeakerClick(private val controller: VideoCallViewController) :
    Function1<View, Unit> {

    override fun invoke(p1: View) {
        val ready: Boolean? = CallManager.isEngineReady()
        // When isEngineReady() returns null, nothing changes. Otherwise the new value is its
        // negation: for example, true gives false, and that value is applied to both the proxy and
        // the icon.
        ready?.let {
            val speaker = !ready
            CallManager.setProxyActive(speaker)
            controller.updateSpeakerIcon(speaker)
        }
    }
}
