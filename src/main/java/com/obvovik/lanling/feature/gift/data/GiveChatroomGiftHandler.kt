/*
 * Turns the response of a chatroom gift-giving request into an event. processOriginData wraps the
 * response's "data" object with the request tag and chatId, and onRequestFinish posts that event.
 * A failure posts an ErrorMessageEvent with the tag and the exception message.
 */
package com.obvovik.lanling.feature.gift.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.gift.ChatroomGiveGiftAndSendMessageEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GiveChatroomGiftHandler(val requestTag: Any?, val chatId: String?) : RequestDefaultHandler<ChatroomGiveGiftAndSendMessageEvent, JsonData>() {
    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }

    override fun onRequestFinish(event: ChatroomGiveGiftAndSendMessageEvent?) {
        event?.post()
    }

    override fun processOriginData(originData: JsonData): ChatroomGiveGiftAndSendMessageEvent {
        // A null tag is replaced by a new Any() and a null chatId by "", so the event never
        // receives nulls.
        return ChatroomGiveGiftAndSendMessageEvent(requestTag ?: Any(), originData.optJson("data"), chatId.orEmpty())
    }
}
