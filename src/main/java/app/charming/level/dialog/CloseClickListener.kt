/*
 * Close-button listener for CharmingLevelUpDialog that records the click and then calls the
 * dialog's notifyDismiss.
 */
package app.charming.level.dialog

import android.view.View

import app.track.ClickTracker

class CloseClickListener(private val dialog: CharmingLevelUpDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.track(v)
        dialog.notifyDismiss()
    }

}
