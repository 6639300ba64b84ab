/*
 * Pay button handler for the first recharge dialog. It tracks the click, reads the product id from
 * the clicked view and enqueues a prepare pay request for whichever pay way view is selected. The
 * request carries the dialog's requestTag and is typed to PreparePayEvent, so the result is
 * handled outside this class.
 */
package com.obvovik.lanling.feature.nordanix

import android.view.View
import android.widget.TextView
import app.nordanix.dialog.NewUserNordaNixDialog
import app.font.ApiUrls
import app.util.ViewUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.pay.PreparePayEvent

class NordaNixPayClick(private val dialog: NewUserNordaNixDialog): Function1<View, Unit> {
    override fun invoke(it: View) {
        ViewUtils.track(ViewUtils.createEvent("coin_first_recharge_dialog_pay_click").apply {
            ViewUtils.addParam(this, "testType", "type_default")
        })
        // The clicked view carries the product id
        val productId = ViewUtils.getBoundData(it) as String? ?: return
        // Alipay is checked first, so if both views are selected only "ALI_PAY" is sent. If
        // neither is selected, no request goes out.
        when {
            dialog.requireView().findViewById<TextView>(R.id.ali_pay).isSelected -> {
                // "from" falls back to "coin_first_charge_dialog" when the dialog has none, and
                // "where" is always that same value.
                val from = dialog.from ?: "coin_first_charge_dialog"
                val request = JsonEventRequest(dialog.requestTag, PreparePayEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.PREPARE_PAY)
                requestData.addQueryData("productId", productId)
                requestData.addQueryData("payWay", "ALI_PAY")
                requestData.addQueryData("from", from)
                requestData.addQueryData("where", "coin_first_charge_dialog")
                request.enqueue()
            }
            // Matches the Alipay branch, differing only in the payWay value it sends.
            dialog.requireView().findViewById<TextView>(R.id.wechat_pay).isSelected -> {
                val from = dialog.from ?: "coin_first_charge_dialog"
                val request = JsonEventRequest(dialog.requestTag, PreparePayEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.PREPARE_PAY)
                requestData.addQueryData("productId", productId)
                requestData.addQueryData("payWay", "WECHAT_PAY")
                requestData.addQueryData("from", from)
                requestData.addQueryData("where", "coin_first_charge_dialog")
                request.enqueue()
            }
        }
    }
}
