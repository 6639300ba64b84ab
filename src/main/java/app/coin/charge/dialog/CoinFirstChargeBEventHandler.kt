/*
 * Relays event-bus events to a CoinFirstChargeBDialogFragment on the main thread. A product reply
 * sets the charge button's tag, a matching prepare-pay reply starts payment through the fragment's
 * payManager, and a PayEvent closes the dialog.
 */
package app.coin.charge.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinFirstChargeBEventHandler(private val fragment: CoinFirstChargeBDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinFirstChargeEvent) {
        fragment.fragmentLoadChargeImage(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        // Prepare replies made under another tag are dropped here, so they cannot start payment
        // from this dialog.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }

        // A null or unrecognized payWay starts no payment.
        event.payWay?.let {
            when (it) {
                "WECHAT_PAY" -> {
                    fragment.payManager.payWithWeChat(event.params)
                }
                "ALI_PAY" -> {
                    fragment.payManager.payWithAliPay(event.params)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // There is no tag check, so every PayEvent dismisses the dialog.
        fragment.notifyDismiss()
    }
}
