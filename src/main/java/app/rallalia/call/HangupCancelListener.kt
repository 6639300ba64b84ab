package app.rallalia.call

import android.content.DialogInterface
import app.track.ClickTracker

/** The hangup confirm dialog's negative button: only the dialog closes. */
object HangupCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackDialogClick(dialog, which)
        dialog.dismiss()
    }
}
