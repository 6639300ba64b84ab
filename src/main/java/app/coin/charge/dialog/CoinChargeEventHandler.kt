/*
 * Sends a prepare-pay result for the coin charge screen to the matching payment method of the
 * activity's payHelper.
 */
package app.coin.charge.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.coin.activity.CoinChargeActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinChargeEventHandler(val activity: CoinChargeActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        // Events tagged for a request other than activity.lock are dropped.
        if (event.isNotFromThisRequestTag(activity.lock)) {
            return
        }
        // Any payWay other than these two strings falls through with no action.
        when (event.payWay) {
            "WECHAT_PAY" -> activity.payHelper.payWithWeChat(event.params)
            "ALI_PAY" -> activity.payHelper.payWithAliPay(event.params)
        }
    }
}
