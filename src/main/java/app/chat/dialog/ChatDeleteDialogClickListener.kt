/*
 * Handles a tap in the delete dialog for a PictureMessage. Every tap is tracked and closes the
 * dialog, but only index 0, the dialog's single entry, starts an asynchronous delete of the
 * message.
 */
package app.chat.dialog

import android.content.DialogInterface
import app.chat.message.model.PictureMessage
import app.chat.message.ChatMessageManager
import app.track.ClickTracker

/**
 * Deletes the message when the first dialog item is chosen.
 */
class ChatDeleteDialogClickListener(@JvmField val item: PictureMessage) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.track(dialog, which)
        if (which == 0) {
            ChatMessageManager.messageHandler.deleteMessageAsync(item.message)
        }
        dialog.dismiss()
    }
}
