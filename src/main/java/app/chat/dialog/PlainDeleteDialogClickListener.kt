package app.chat.dialog

import android.content.DialogInterface
import app.chat.message.type.MediaMessage as MediaMessageAlt
import app.chat.message.ChatMessageManager
import app.track.ClickTracker

/**
 * Deletes the message when the first dialog item is chosen.
 */
class PlainDeleteDialogClickListener(
    @JvmField val item: MediaMessageAlt
) : DialogInterface.OnClickListener {

    /**
     * Index 0 deletes asynchronously; the dialog closes in every case.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.track(dialog, which)
        if (which == 0) {
            ChatMessageManager.messageHandler.deleteMessageAsync(item.message)
        }
        // Dismisses whatever was chosen.
        dialog.dismiss()
    }
}
