/*
 * Turns a live-room gift-giving response into an event. processOriginData wraps the response's
 * "data" object with the request tag and carries no room or chat id. onRequestFinish posts the
 * event, and a failure posts an ErrorMessageEvent with the tag and the exception message.
 */
package com.obvovik.lanling.feature.gift.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.gift.LiveroomGiveGiftAndSendMessageEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GiveLiveRoomGiftHandler(val requestTag: Any?) : RequestDefaultHandler<LiveroomGiveGiftAndSendMessageEvent, JsonData>() {

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }

    override fun onRequestFinish(event: LiveroomGiveGiftAndSendMessageEvent?) {
        event?.post()
    }

    override fun processOriginData(originData: JsonData): LiveroomGiveGiftAndSendMessageEvent {
        val data = originData.optJson("data")
        // A null tag is replaced by a new Any(), so the event always gets a non-null tag.
        return LiveroomGiveGiftAndSendMessageEvent(requestTag ?: Any(), data)
    }

}
