/*
 * Click handler that opens the coin charge bottom sheet tagged "video_match", hides the charge
 * layout and disposes the controller's coin countdown.
 */
package app.rallalia.call

import android.view.View
import android.widget.LinearLayout
import app.coin.charge.CoinChargeBottomSheetDialog
import com.obvovik.lanling.R

class ChargeCloseClick(private val controller: RallaLiaCallViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        CoinChargeBottomSheetDialog.show(controller.fragmentActivity.supportFragmentManager,"video_match")
        val charge_layout = controller.fragmentActivity.findViewById<LinearLayout>(R.id.charge_layout)
        charge_layout.visibility = View.GONE
        // The ?. call does nothing when no countdown subscription was ever stored.
        controller.coinCountdownDisposable?.dispose()
    }
}
