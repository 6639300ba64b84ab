package app.av.room.agora

import app.av.call.agora.CallManager

class AudioEffectFinishedRunnable(private val soundId: Int) : Runnable {
    override fun run() {
        // Forwarded on the main thread; ignored when there is no listener.
        CallManager.callListener?.onAudioEffectFinished(soundId)
    }
}
