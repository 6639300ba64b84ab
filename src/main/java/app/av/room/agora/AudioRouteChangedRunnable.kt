package app.av.room.agora

import app.av.call.agora.CallManager

class AudioRouteChangedRunnable(private val routing: Int) : Runnable {
    override fun run() {
        // Routing values 0 (headset), 2 (headset without mic) and 5 (Bluetooth) are headset routes.
        // The call screens take true from onRemoteMuteChanged as a headset and turn the
        // speakerphone off, as they do at start for a wired or Bluetooth headset.
        val isHeadset: Boolean = routing == 0 || routing == 5 || routing == 2
        CallManager.callListener?.onRemoteMuteChanged(isHeadset)
    }
}
