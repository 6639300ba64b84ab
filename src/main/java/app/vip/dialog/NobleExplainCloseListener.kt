/*
 * Close-icon click handler for the privilege dialog: records the click, then calls notifyDismiss.
 */
package app.vip.dialog

import android.view.View
import app.track.ClickTracker

class NobleExplainCloseListener(val dialog: NobleExplainDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        ClickTracker.track(view)
        dialog.notifyDismiss()
    }
}
