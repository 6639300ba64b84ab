/*
 * Only records the click, and serves as the Cancel button's listener.
 */
package app.developer.console

import android.content.DialogInterface
import app.track.ClickTracker

object NoopDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.track(dialog, which)
    }
}
