/*
 * Pay button handler for the first-charge dialog: it disables the button, logs the click, reads
 * the product id from the button's tag, and then enqueues a prepare-pay request for whichever
 * pay-way view is selected. The request is built with the fragment's lock and PreparePayEvent as
 * its response type, and its result is handled outside this class. Alipay is checked before WeChat
 * Pay, so Alipay wins if both views are selected.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import android.widget.TextView
import app.coin.charge.dialog.CoinRechargeWithFirstChargeDialogFragment
import app.font.ApiUrls
import app.util.ViewUtils.putParam as addEventParam
import app.util.createEvent
import app.util.getViewTag
import app.util.logEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.pay.PreparePayEvent

class CoinRechargeWithFirstChargePayClick(private val fragment: CoinRechargeWithFirstChargeDialogFragment) :
    (View) -> Unit {

    override fun invoke(view: View) {
        // The button is disabled before any early return, so repeated taps cannot start a second
        // request.
        view.isEnabled = false

        val bytedEvent = createEvent("coin_first_recharge_dialog_pay_click")
        addEventParam(bytedEvent, "testType", "type_default")
        logEvent(bytedEvent)

        // The tag must hold the product id as a String; a null tag stops here, after the event has
        // already been logged.
        val productId =
            view.getViewTag() as String? ?: return

        val aliPayView: TextView = fragment.requireView().findViewById(R.id.ali_pay)
        if (aliPayView.isSelected) {
            // 支付宝支付
            val fromValue: String =
                fragment.arguments?.getString("from") ?: "coin_first_charge_dialog"
            // Both branches build the same request; only payWay differs, and "where" is always
            // coin_first_charge_dialog, while "from" comes from the arguments.
            val request = JsonEventRequest(fragment.lock, PreparePayEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.preparePay)
            requestData.addQueryData("productId", productId)
            requestData.addQueryData("payWay", "ALI_PAY")
            requestData.addQueryData("from", fromValue)
            requestData.addQueryData("where", "coin_first_charge_dialog")
            request.enqueue()
        } else {
            val wechatPayView: TextView = fragment.requireView().findViewById(R.id.wechat_pay)
            // If neither view is selected, no request is sent.
            if (wechatPayView.isSelected) {
                // 微信支付
                val fromValue: String =
                    fragment.arguments?.getString("from") ?: "coin_first_charge_dialog"
                val request = JsonEventRequest(fragment.lock, PreparePayEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.preparePay)
                requestData.addQueryData("productId", productId)
                requestData.addQueryData("payWay", "WECHAT_PAY")
                requestData.addQueryData("from", fromValue)
                requestData.addQueryData("where", "coin_first_charge_dialog")
                request.enqueue()
            }
        }
    }

}
