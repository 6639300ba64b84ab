/*
 * Converts the chat-room ban response into a ChatRoomBanUserEvent that carries the request tag and
 * the "data" object, and posts it once the request finishes.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.ChatRoomBanUserEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class BanChatRoomUserHandler(val requestTag: Any): RequestDefaultHandler<ChatRoomBanUserEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): ChatRoomBanUserEvent {
        val data = originData.optJson("data")
        return ChatRoomBanUserEvent(requestTag, data)
    }

    override fun onRequestFinish(response: ChatRoomBanUserEvent?) {
        super.onRequestFinish(response)
        response?.post()
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // A failure posts the same event type, built on placeholder data with the fail data
        // attached, rather than an ErrorMessageEvent.
        ChatRoomBanUserEvent(requestTag, JsonData.create("")).fail(failData).post()
    }
}
