/*
 * Click handler for the pay button of the coin charge sheet. It reads the CoinChargeItem stored as
 * the view's tag and the dialog's "from" argument. It then checks which of the Alipay and WeChat
 * Pay views is selected. It logs an analytics event with the product id and enqueues a
 * PreparePayEvent request with the matching pay way under the dialog's request tag.
 */
package com.obvovik.lanling.feature.coin.fragment

import android.view.View
import android.widget.FrameLayout

import app.coin.charge.CoinChargeBottomSheetDialog
import app.coin.model.CoinChargeItem
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.pay.PreparePayEvent

import app.util.ViewUtils

class CoinChargeBottomSheetPayClick(private val dialog: CoinChargeBottomSheetDialog) : Function1<View, Unit> {
    /**
     * Does nothing when the view has no item tag, the dialog has no arguments, or the arguments
     * hold no "from" string.
     */
    override fun invoke(it: View) {
        (ViewUtils.getTag(it) as CoinChargeItem?)?.let { item ->
            dialog.arguments?.getString("from")?.let {
                // Alipay is checked first, so if both views are selected the Alipay branch wins.
                // When neither is selected, no event is logged and no request is sent.
                when {
                    (dialog.findChildView(R.id.ali_pay) as FrameLayout).isSelected -> {
                        val productId = item.productId
                        val event = ViewUtils.createAnalyticsEvent("new_coin_recharge_dialog_pay_click")
                        ViewUtils.putParam(event, "productId", productId)
                        ViewUtils.sendEvent(event)
                        PreparePayEvent::class.java.let { clazz ->
                            JsonEventRequest(
                                dialog.requestTag, clazz
                            ).apply {
                                requestData.requestUrl = ApiUrls.PREPARE_PAY
                                requestData.addQueryData("productId", item.productId)
                                requestData.addQueryData("payWay", "ALI_PAY")
                                // Here it is the "from" string from the dialog arguments, not the
                                // clicked view, because the inner let shadows the outer parameter.
                                requestData.addQueryData("from", it)
                                requestData.addQueryData("where", "family_red_packet")
                            }
                        }.enqueue()
                    }
                    (dialog.findChildView(R.id.wechat_pay) as FrameLayout).isSelected -> {
                        val productId = item.productId
                        val event = ViewUtils.createAnalyticsEvent("new_coin_recharge_dialog_pay_click")
                        ViewUtils.putParam(event, "productId", productId)
                        ViewUtils.sendEvent(event)
                        PreparePayEvent::class.java.let { clazz ->
                            JsonEventRequest(
                                dialog.requestTag, clazz
                            ).apply {
                                requestData.requestUrl = ApiUrls.PREPARE_PAY
                                requestData.addQueryData("productId", item.productId)
                                requestData.addQueryData("payWay", "WECHAT_PAY")
                                requestData.addQueryData("from", it)
                                requestData.addQueryData("where", "family_red_packet")
                            }
                        }.enqueue()
                    }
                    else -> null
                }
            }
        }
    }

}
