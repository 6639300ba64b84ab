/*
 * Pay-button handler for the first-charge dialog. It disables the tapped view, logs a click event
 * with testType=type_a, and reads the product id from the view's tag. It then sends a pay-prepare
 * request using whichever pay way the dialog currently has selected. The request is tagged with
 * the fragment's requestTag.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.pay.PreparePayEvent
import app.coin.charge.dialog.CoinFirstChargeADialogFragment
import app.font.ApiUrls
import app.util.ViewUtils
import kotlinx.android.synthetic.main.dialog_coin_first_charge_a.*

class CoinFirstChargePayClick(private val fragment: CoinFirstChargeADialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // Nothing in this method enables the view again, so later taps on it do nothing here.
        it.isEnabled = false
        ViewUtils.newEvent("coin_first_recharge_dialog_pay_click")
            .apply { ViewUtils.putEventParam(this, "testType", "type_a") }
            .apply { ViewUtils.sendEvent(this) }
        var productId: String? = null
        ViewUtils.getTag(it)?.let {
            // A non-String tag throws ClassCastException here; a null tag leaves productId null,
            // and no request is sent.
            productId = it as String
        }
        productId?.also {
            // Alipay is checked first, so when both rows are selected the request uses ALI_PAY;
            // when neither is selected, nothing is sent.
            if (fragment.ali_pay.isSelected) {
                // Example: with no "from" argument, from and where both become
                // coin_first_charge_a_dialog.
                val from = fragment.arguments?.getString("from") ?: "coin_first_charge_a_dialog"
                JsonEventRequest(fragment.requestTag, PreparePayEvent::class.java)
                    .apply { requestData.setRequestUrl(ApiUrls.PAY_PREPARE) }
                    .apply { requestData.addQueryData("productId", it) }
                    .apply { requestData.addQueryData("payWay", "ALI_PAY") }
                    .apply { requestData.addQueryData("from", from) }
                    .apply { requestData.addQueryData("where", "coin_first_charge_a_dialog") }
                    .enqueue()
            } else if (fragment.wechat_pay.isSelected) {
                val from = fragment.arguments?.getString("from") ?: "coin_first_charge_a_dialog"
                JsonEventRequest(fragment.requestTag, PreparePayEvent::class.java)
                    .apply { requestData.setRequestUrl(ApiUrls.PAY_PREPARE) }
                    .apply { requestData.addQueryData("productId", it) }
                    .apply { requestData.addQueryData("payWay", "WECHAT_PAY") }
                    .apply { requestData.addQueryData("from", from) }
                    .apply { requestData.addQueryData("where", "coin_first_charge_a_dialog") }
                    .enqueue()
            }
        }
    }
}
