/*
 * Dialog button listener that only records the click; the co-owner dialog uses it for its cancel
 * button.
 */
package app.family.viewholder

import android.content.DialogInterface
import app.track.ClickTracker

object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackClick(dialog, which)
    }
}
