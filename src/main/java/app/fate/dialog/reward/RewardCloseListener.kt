/*
 * Close-icon handler for ReceiveNewUserRewardDialog: it records the click, then dismisses that
 * dialog.
 */
package app.fate.dialog.reward

import android.view.View
import app.track.ClickTracker

class RewardCloseListener(private val dialog: ReceiveNewUserRewardDialog):
    View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.trackViewClick(v)
        dialog.notifyDismiss()
    }
}
