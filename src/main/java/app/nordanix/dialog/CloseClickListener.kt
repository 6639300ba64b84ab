/*
 * Handles the dialog's close button: the click is recorded with the tracker first, then the dialog
 * is asked to dismiss itself.
 */
package app.nordanix.dialog

import android.view.View
import app.track.ClickTracker

class CloseClickListener(private val dialog: NewUserNordaNixDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.track(v)
        dialog.notifyDismiss()
    }
}
