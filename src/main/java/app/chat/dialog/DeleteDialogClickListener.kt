/*
 * Handles a tap in the delete dialog for a model MediaMessage. Every tap is tracked and closes the
 * dialog, and only index 0 passes the message to deleteMessageAsync.
 */
package app.chat.dialog

import android.content.DialogInterface
import app.chat.message.model.MediaMessage
import app.chat.message.ChatMessageManager
import app.track.ClickTracker

/**
 * Deletes the message when the first dialog item is chosen.
 */
class DeleteDialogClickListener(@JvmField val item: MediaMessage) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.track(dialog, which)
        if (which == 0) {
            ChatMessageManager.messageHandler
                .deleteMessageAsync(item.message)
        }
        dialog.dismiss()
    }
}
