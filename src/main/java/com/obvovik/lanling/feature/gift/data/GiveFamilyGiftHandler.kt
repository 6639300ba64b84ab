/*
 * Turns the response of a family gift-giving request into an event. processOriginData wraps the
 * "data" object with the request tag and chatId, and onRequestFinish posts the event. On failure,
 * an ErrorMessageEvent with the tag and the exception message is posted instead.
 */
package com.obvovik.lanling.feature.gift.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.gift.FamilyGiveGiftAndSendMessageEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GiveFamilyGiftHandler(val requestTag: Any?, val chatId:String?) : RequestDefaultHandler<FamilyGiveGiftAndSendMessageEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): FamilyGiveGiftAndSendMessageEvent {
        val data = originData.optJson("data")
        // A null tag falls back to a fresh Any() and a null chatId to "", so the event fields stay
        // non-null.
        return FamilyGiveGiftAndSendMessageEvent(requestTag ?: Any(), data, chatId ?: "")
    }

    override fun onRequestFinish(event: FamilyGiveGiftAndSendMessageEvent?) {
        event?.post()
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }
}
