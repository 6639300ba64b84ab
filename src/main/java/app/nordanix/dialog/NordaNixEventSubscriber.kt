/*
 * Receives bus events for one NewUserNordaNixDialog on the main thread and drives its payment
 * flow. The first-charge response fills the dialog. A PreparePayEvent carrying the dialog's
 * request tag starts a WeChat or Alipay payment. The next PayEvent then closes the dialog.
 */
package app.nordanix.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinNewFirstChargeEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NordaNixEventSubscriber(private val dialog: NewUserNordaNixDialog) : SimpleEventHandler() {
    /**
     * Set when this subscriber launches a payment and cleared by the first PayEvent after it. Pay
     * results that do not follow a launch from here are therefore ignored.
     */
    private var paymentStarted = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinNewFirstChargeEvent) {
        NewUserNordaNixDialog.bindFirstChargeData(dialog, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // A null or unknown pay way starts nothing and leaves paymentStarted false.
        event.payWay?.let {
            when (it) {
                "WECHAT_PAY" -> {
                    paymentStarted = true
                    dialog.payManager.payWithWeChat(event.params)
                }
                "ALI_PAY" -> {
                    paymentStarted = true
                    dialog.payManager.payWithAliPay(event.params)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        if (!paymentStarted) {
            return
        }
        paymentStarted = false
        // A success shows a confirmation dialog on the parent fragment manager. A failure shows
        // nothing.
        if (event.isSuccess) {
            LanLingNormalDialog.show(
                dialog.parentFragmentManager,
                "\u652f\u4ed8\u6210\u529f",
                "\u793c\u7269\u5df2\u653e\u5165\u80cc\u5305\uff0c\u5934\u50cf\u6846\u5df2\u81ea\u52a8\u88c5\u626e\uff0c\u7ee7\u7eed\u7f18\u5206\u5347\u6e29\u611f\u60c5\u5427",
                "",
                "\u6211\u77e5\u9053\u4e86",
                null
            )
        }
        // Runs whether or not the payment succeeded.
        dialog.notifyDismiss()
    }
}
