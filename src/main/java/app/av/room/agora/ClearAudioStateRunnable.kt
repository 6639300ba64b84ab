package app.av.room.agora

import com.obvovik.lib_av.AudioStateManager

/**
 * Clears the audio state. It is a single object so a posted instance can be found by identity and
 * removed.
 */
object ClearAudioStateRunnable : Runnable {
    override fun run() {
        AudioStateManager.updateCurrentAudioState(null)
    }
}
