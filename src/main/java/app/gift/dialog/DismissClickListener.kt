/*
 * Records the click with the tracker, then asks the owning dialog to dismiss itself.
 */
package app.gift.dialog

import android.view.View
import app.track.ClickTracker

internal class DismissClickListener (private val dialog: SendGiftDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        dialog.notifyDismiss()
    }
}
