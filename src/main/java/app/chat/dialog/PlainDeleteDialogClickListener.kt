package app.chat.dialog

import android.content.DialogInterface
import app.core.main.feature.chat.data.message.sent.MediaMessageAlt
import app.core.main.feature.storage.db.AppDatabaseController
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
            AppDatabaseController.instance.deleteMessageAsync(item.message)
        }
        // Dismisses whatever was chosen.
        dialog.dismiss()
    }
}
