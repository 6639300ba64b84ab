package com.obvovik.lanling.feature.verify.data

import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.lanling.event.verify.VerifyConfirmEvent

/**
 * Requests of the identity verification flow.
 */
object VerifyData {
    /**
     * Asks the server which check the exchange of [productId] needs; VerifyConfirmRequestHandler
     * posts the answer as a VerifyConfirmEvent under [requestTag], carrying the product id.
     */
    @JvmStatic
    fun verifyConfirm(requestTag: Any, productId: String) {
        val requestBuilder = RequestBuilder.create(VerifyConfirmEvent::class.java)
        requestBuilder.requestData.setRequestUrl(ApiUrls.VERIFY_CONFIRM)
        requestBuilder.request.setRequestHandler(VerifyConfirmRequestHandler(productId, requestTag))
        requestBuilder.request.enqueue()
    }
}
