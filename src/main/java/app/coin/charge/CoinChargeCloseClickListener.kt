/*
 * Closes the coin charge dialog on click: it tracks the click, then posts dismiss to the main
 * handler.
 */
package app.coin.charge

import android.view.View
import app.threading.CancellableTask
import app.track.ClickTracker

class CoinChargeCloseClickListener(val dialog: CoinChargeBottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClickTracker.trackViewClick(v)
        CancellableTask.mainHandler.post {
            dialog.dismiss()
        }
    }
}
