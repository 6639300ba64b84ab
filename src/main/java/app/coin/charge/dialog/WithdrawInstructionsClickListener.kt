/*
 * Click listener on the success screen that records the click and opens the withdrawalInstructions
 * URL from ConfigManager in a web page, the same URL linked from the list screen's fee notice.
 */
package app.coin.charge.dialog

import android.view.View
import app.config.ConfigManager
import app.track.ClickTracker
import com.obvovik.lanling.feature.coin.activity.CoinExchangeSuccessActivity
import com.obvovik.lanling.router.Router

class WithdrawInstructionsClickListener(
    private val activity: CoinExchangeSuccessActivity
) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        ClickTracker.trackClick(v)
        Router.getInstance().openWeb(
            activity,
            ConfigManager.getInstance().getUrl("withdrawalInstructions")
        )
    }
}
