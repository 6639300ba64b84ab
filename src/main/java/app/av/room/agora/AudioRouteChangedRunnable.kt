package app.av.room.agora

import app.av.call.agora.CallManager

class AudioRouteChangedRunnable(private val routing: Int) : Runnable {
    override fun run() {
        // Routing values 0, 2 and 5 count as speaker on; every other route counts as off.
        val isSpeakerOn: Boolean = routing == 0 || routing == 5 || routing == 2
        CallManager.callListener?.onRemoteMuteChanged(isSpeakerOn)
    }
}
