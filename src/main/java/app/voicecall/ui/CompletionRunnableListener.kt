/*
 * Adapts an optional Runnable to MediaPlayer completion, running it once playback ends; a null
 * action makes completion a no-op.
 */
package app.voicecall.ui

import android.media.MediaPlayer

internal class CompletionRunnableListener(private val completionAction: Runnable?) :
    MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        completionAction?.run()
    }
}
