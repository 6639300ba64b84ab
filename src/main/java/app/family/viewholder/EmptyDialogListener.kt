/*
 * Dialog button listener whose only action is recording the click through ClickTracker.
 */
package app.family.viewholder

import android.content.DialogInterface
import app.track.ClickTracker

object EmptyDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackClick(dialog, which)
    }
}
