/*
 * Drives a CoinRechargeDialogFragment from event-bus events on the main thread. A product-list
 * reply is stored on the fragment, and its first two entries fill two fixed slots: title, price
 * subtitle and an optional discount tip, with each slot's layout tagged with its product. The
 * second slot is then preselected. A prepare-pay reply tagged with the fragment's lock starts
 * WeChat or Ali payment through requestHelper, and any PayEvent dismisses the dialog.
 */
package app.coin.charge.dialog

import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.util.getString
import app.util.setViewTag
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinRechargeProductListEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import com.bellenor.coudui.R as CouduiR
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinRechargeEventHandler(private val fragment: CoinRechargeDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        // The fragment's lock serves as the request tag; replies under any other tag are dropped.
        if (event.isNotFromThisRequestTag(fragment.lock)) {
            return
        }

        // A null or unknown payWay does nothing.
        event.payWay?.let {
            when (it) {
                "WECHAT_PAY" -> fragment.requestHelper.payWithWeChat(event.params)
                "ALI_PAY" -> fragment.requestHelper.payWithAliPay(event.params)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // There is no tag filter, so every PayEvent closes the dialog.
        fragment.notifyDismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinRechargeProductListEvent) {

        // The whole list is stored, even though only two entries are displayed.
        fragment.products = event.products

        // Only indices 0 and 1 have slots. With three products, the third is kept in
        // fragment.products but falls through the when and is not shown.
        event.products.forEachIndexed { index, discount ->
            when (index) {
                0 -> {
                    fragment.requireView().findViewById<TextView>(R.id.coin_thousand_title).text = discount.subject
                    // The price is the format argument of the suffix string, resolved through the
                    // app.util getString helper.
                    fragment.requireView().findViewById<TextView>(R.id.coin_thousand_subtitle).text = getString(CouduiR.string.coin_charge_dialog_price_suffix, discount.price)
                    // The product object itself becomes the slot layout's tag.
                    fragment.requireView().findViewById<LinearLayout>(R.id.coin_thousand_layout).setViewTag(discount)

                    val tipView = fragment.requireView().findViewById<TextView>(R.id.coin_thousand_tip)

                    val discountDescText = discount.discountDesc

                    // TextUtils.isEmpty is true for both null and zero length, so either hides the
                    // tip.
                    if (!TextUtils.isEmpty(discountDescText)) {
                        // The safe calls skip the tip if the lookup returned null.
                        tipView?.isVisible = true
                        tipView?.text = discountDescText
                    } else {
                        tipView?.isVisible = false
                    }
                }
                1 -> {
                    fragment.requireView().findViewById<TextView>(R.id.coin_thirty_title).text = discount.subject
                    fragment.requireView().findViewById<TextView>(R.id.coin_thirty_subtitle).text = getString(CouduiR.string.coin_charge_dialog_price_suffix, discount.price)
                    fragment.requireView().findViewById<LinearLayout>(R.id.coin_thirty_layout).setViewTag(discount)

                    val tipView = fragment.requireView().findViewById<TextView>(R.id.coin_thirty_tip)

                    val discountDescText = discount.discountDesc

                    if (!TextUtils.isEmpty(discountDescText)) {
                        tipView?.isVisible = true
                        tipView?.text = discountDescText
                    } else {
                        tipView?.isVisible = false
                    }
                }
            }
        }

        // The second slot is preselected only when the list has at least two products.
        if (event.products.size > 1) {
            // With exactly one product, slot 0 is filled but selectProduct is not called.
            fragment.selectProduct(1, null)
        }
    }
}
