/*
 * Routes bus events to the first-charge dialog on the main thread. Offer data goes to the dialog.
 * A prepare-pay event carrying the dialog's lock starts WeChat or Alipay payment through its
 * PayManager. Any pay event makes the dialog notify dismissal.
 */
package app.coin.charge.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirstChargeEventHandler(val fragment: CoinRechargeWithFirstChargeDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: CoinFirstChargeEvent) {
        fragment.onFirstChargeEvent(e)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PreparePayEvent) {
        // Drops prepare-pay events from requests that were not tagged with this dialog's lock.
        if (e.isNotFromThisRequestTag(fragment.lock)) {
            return
        }
        when (e.payWay) {
            "WECHAT_PAY" -> {
                fragment.requestHelper.payWithWeChat(e.params)
            }
            "ALI_PAY" -> {
                fragment.requestHelper.payWithAliPay(e.params)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PayEvent) {
        // Reacts to every PayEvent without checking a tag.
        fragment.notifyDismiss()
    }
}
