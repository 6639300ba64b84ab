/*
 * Dialog button listener that records the click and then opens the human verification screen with
 * the "redeem_points" argument and true.
 */
package app.coin.charge.dialog

import android.content.DialogInterface
import app.track.ClickTracker
import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity
import com.obvovik.lanling.router.Router

class ExchangeRedeemClickListener(
    private val activity: CoinExchangeListActivity
) : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        ClickTracker.trackClick(dialog, which)
        Router.getInstance().openVerifyHuman(activity,
            "redeem_points", true)
    }
}
