/*
 * Turns a finished request's JSON into a VerifyConfirmEvent that holds the request tag and the
 * response's "data" object stamped with productId, then posts that event once the request
 * finishes.
 */
package com.obvovik.lanling.feature.verify.data

import com.obvovik.lanling.event.verify.VerifyConfirmEvent

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class VerifyConfirmRequestHandler(private val productId: String, private val requestTag: Any) : RequestDefaultHandler<VerifyConfirmEvent, JsonData>() {
    override fun onRequestFinish(event: VerifyConfirmEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): VerifyConfirmEvent {
        val data = originData.optJson("data")
        // The product id is written into the parsed data object itself, so anyone handling the
        // event reads it from the payload.
        data.put("productId", productId)
        return VerifyConfirmEvent(requestTag, data)
    }
}
