/*
 * Close-button handler for NewUserRewardDialog: it records the click with ClickTracker, then asks
 * the dialog to dismiss itself.
 */
package app.fate.dialog.reward

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.fate.dialog.NewUserRewardDialog

class NewUserRewardCloseListener(private val dialog: NewUserRewardDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.trackViewClick(v)
        dialog.notifyDismiss()
    }
}
