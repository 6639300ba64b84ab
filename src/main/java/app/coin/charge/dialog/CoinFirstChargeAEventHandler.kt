/*
 * Routes first-charge dialog events to its owning CoinFirstChargeADialogFragment: a first-charge
 * reply loads the charge image, a tagged pay-preparation reply starts WeChat Pay or Alipay, and
 * any PayEvent dismisses the dialog.
 */
package app.coin.charge.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinFirstChargeAEventHandler(
    private val owner: CoinFirstChargeADialogFragment
) : SimpleEventHandler()
{
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinFirstChargeEvent)
    {
        owner.fragmentLoadChargeImage(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent)
    {
        if (event.isNotFromThisRequestTag(owner.requestTag))
        {
            return
        }
        // Pay ways other than these two strings are ignored, and only replies tagged with
        // owner.requestTag reach this point.
        when (event.payWay)
        {
            "WECHAT_PAY" -> owner.payManager.payWithWeChat(event.params)
            "ALI_PAY" -> owner.payManager.payWithAliPay(event.params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent)
    {
        owner.notifyDismiss()
    }
}
