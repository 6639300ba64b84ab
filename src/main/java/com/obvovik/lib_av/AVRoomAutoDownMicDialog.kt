/*
 * Shows a confirm dialog before joining a voice room. Confirming swaps the shared audio state for
 * a "voice_room" entry on channelId, then runs action. Cancelling only records the click.
 */
package com.obvovik.lib_av

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.track.ClickTracker

class AVRoomAutoDownMicDialog(
    private val topActivity: FragmentActivity,
    private val channelId: String,
    private val action: Runnable?,
) {

    fun show() {
        AlertDialog.Builder(topActivity)
            .setMessage("将会自动下麦哦")
            .setPositiveButton("") { dialog, which ->
                ClickTracker.trackDialogClick(dialog, which)
                // The queue holds one entry, so the old entry is polled first; otherwise offer
                // would be refused.
                AudioStateManager.stateQueue.poll()
                AudioStateManager.stateQueue.offer(
                    AudioStateManager.AudioStateEntry(
                        "voice_room", "audio_channel" to channelId
                    )
                )
                action?.run()
            }
            .setNegativeButton("") { dialog, which ->
                ClickTracker.trackDialogClick(dialog, which)
            }
            .show()
    }
}
