package com.obvovik.lanling.feature.pay.data

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.pay.PreparePayEvent

/** Payment requests to the server. */
object PayData {

    /**
     * Asks the server to prepare paying [productId] with [payWay] ("ALI_PAY" or "WECHAT_PAY"). The
     * PreparePayEvent comes back tagged with [requestTag]; its handler starts the payment.
     */
    @JvmStatic
    fun preparePay(requestTag: Any, productId: String, payWay: String) {
        val request = JsonEventRequest(requestTag, PreparePayEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.PREPARE_PAY_URL)
        request.requestData.addQueryData("productId", productId)
        request.requestData.addQueryData("payWay", payWay)
        request.enqueue()
    }
}
