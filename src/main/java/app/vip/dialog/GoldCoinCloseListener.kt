/*
 * Click handler for the gold-coin dialog's close icon: records the click, then calls
 * notifyDismiss.
 */
package app.vip.dialog

import android.view.View
import app.track.ClickTracker

class GoldCoinCloseListener(val dialog: GoldCoinPackDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        ClickTracker.track(view)
        dialog.notifyDismiss()
    }
}
