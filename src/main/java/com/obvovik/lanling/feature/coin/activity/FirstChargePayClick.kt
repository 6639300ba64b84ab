/*
 * Handles the pay tap in the first-charge dialog. It disables the tapped view and logs a click
 * event for test type_b. It then enqueues a PreparePayEvent request to the prepare-pay endpoint
 * with the product id from the view's tag and the pay way whose view is selected. The request uses
 * the fragment's requestTag, so the response can be matched to that fragment.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.util.ViewUtils
import app.coin.charge.dialog.CoinFirstChargeBDialogFragment
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.pay.PreparePayEvent

class FirstChargePayClick(private val fragment: CoinFirstChargeBDialogFragment) :
    (View) -> Unit {
    override fun invoke(it: View) {
        // Disabled before anything else, so further taps on this view start no second request.
        it.isEnabled = false
        fragment.run {
            val trackEvent = ViewUtils.newTrackEvent("coin_first_recharge_dialog_pay_click")
            ViewUtils.putParam(trackEvent, "testType", "type_b")
            ViewUtils.logTrackEvent(trackEvent)
            kotlin.run<Unit> {
                // the clicked button carries the selected product id as its tag
                var productId = ViewUtils.getViewTag(it) as String? ?: return
                // Alipay is checked first; if neither pay-way view is selected, nothing is
                // enqueued.
                if (requireView().findViewById<View>(R.id.ali_pay).isSelected) {
                    var from = arguments?.getString("from") ?: "coin_first_charge_b_dialog"
                    JsonEventRequest(requestTag, PreparePayEvent::class.java).run {
                        requestData.run {
                            requestUrl = ApiUrls.PREPARE_PAY
                            addQueryData("productId", productId)
                            addQueryData("payWay", "ALI_PAY")
                            addQueryData("from", from)
                            addQueryData("where", "coin_first_charge_b_dialog")
                        }
                        enqueue()
                    }
                } else if (requireView().findViewById<View>(R.id.wechat_pay).isSelected) {
                    var from = arguments?.getString("from") ?: "coin_first_charge_b_dialog"
                    JsonEventRequest(requestTag, PreparePayEvent::class.java).run {
                        requestData.run {
                            requestUrl = ApiUrls.PREPARE_PAY
                            addQueryData("productId", productId)
                            addQueryData("payWay", "WECHAT_PAY")
                            addQueryData("from", from)
                            addQueryData("where", "coin_first_charge_b_dialog")
                        }
                        enqueue()
                    }
                }
            }
        }
    }
}
