/*
 * Turns a gift-wall giving response into an event. processOriginData wraps the response's "data"
 * object with the tag and chatId, and onRequestFinish posts the event. On failure, an
 * ErrorMessageEvent with the tag and the exception message is posted.
 */
package com.obvovik.lanling.feature.gift.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.gift.GiveGiftWallAndSendMessageEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * 礼物墙送礼请求的响应处理
 */
class GiveGiftWallHandler(val requestTag: Any?, val chatId:String?) : RequestDefaultHandler<GiveGiftWallAndSendMessageEvent, JsonData>() {

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }

    override fun onRequestFinish(event: GiveGiftWallAndSendMessageEvent?) {
        event?.post()
    }

    override fun processOriginData(originData: JsonData): GiveGiftWallAndSendMessageEvent {
        val data = originData.optJson("data")
        // Unlike the sibling handlers, a null tag falls back to this handler instance rather than
        // a new Any(), and a null chatId becomes "".
        return GiveGiftWallAndSendMessageEvent(requestTag ?: this, data, chatId.orEmpty())
    }

}
