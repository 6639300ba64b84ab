/*
 * Turns the response of a gift-giving request into an event. processOriginData wraps the
 * response's "data" object with the request tag and relationId, and onRequestFinish posts that
 * event. A failure instead posts an ErrorMessageEvent carrying the same tag and the exception
 * message.
 */
package com.obvovik.lanling.feature.gift.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.gift.AvroomGiveGiftAndSendMessageEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GiveAvRoomGiftHandler(val requestTag: Any?, val relationId: String?) : RequestDefaultHandler<AvroomGiveGiftAndSendMessageEvent, JsonData>() {
    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }

    override fun onRequestFinish(event: AvroomGiveGiftAndSendMessageEvent?) {
        event?.post()
    }

    override fun processOriginData(originData: JsonData): AvroomGiveGiftAndSendMessageEvent {
        // A null tag becomes a fresh Any() and a null relationId becomes "", so the event is never
        // built with nulls.
        return AvroomGiveGiftAndSendMessageEvent(requestTag ?: Any(), originData.optJson("data"), relationId.orEmpty())
    }
}
