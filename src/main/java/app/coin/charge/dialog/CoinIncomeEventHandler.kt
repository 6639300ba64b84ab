/*
 * On the main thread, fills a CoinIncomeActivity's balance and maximum-withdraw texts from a
 * CoinIncomeEvent. Events whose request tag is not the activity's requestTag are ignored.
 */
package app.coin.charge.dialog

import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinIncomeEvent
import com.obvovik.lanling.feature.coin.activity.CoinIncomeActivity
import com.bellenor.coudui.R as CouduiR
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinIncomeEventHandler(private val activity: CoinIncomeActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinIncomeEvent) {

        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }

        // event.pointBalance and event.refundMax are the format arguments of the two strings. Both
        // views must exist in the activity's layout.
        activity.findViewById<TextView>(R.id.balance_desc).text = activity.getString(CouduiR.string.coin_income_point_balance_desc, event.pointBalance)

        activity.findViewById<TextView>(R.id.withdraw_desc).text = activity.getString(CouduiR.string.coin_income_point_withdraw_max_desc, event.refundMax)
    }
}
