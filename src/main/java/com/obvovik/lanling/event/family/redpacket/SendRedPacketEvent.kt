package com.obvovik.lanling.event.family.redpacket

import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.net.request.RequestWithJsonDataReturn
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.data.redpacket.SendRedPacketHandler
import com.obvovik.lanling.feature.family.model.SendRedPacketModel

import `in`.srain.cube.request.JsonData

/**
 * Reply to sending a red packet; toOtherId comes from the caller, the model from the response.
 */
class SendRedPacketEvent constructor(
        requestTag: Any,
        jsonData: JsonData,
        val toOtherId: String
) : BaseJsonEvent(requestTag, jsonData) {
    val model: SendRedPacketModel = SendRedPacketModel(jsonData)

    companion object {
        /**
         * The send request of a red packet to toOtherId: coinAmount coins split into num packets
         * titled title; passwordCoinAmount is the amount of a password packet (empty for a regular
         * one). SendRedPacketHandler posts the answer under requestTag.
         */
        @JvmStatic
        fun getRequest(
            requestTag: Any,
            toOtherId: String,
            coinAmount: Int,
            num: String,
            title: String,
            passwordCoinAmount: String,
            from: String
        ): RequestWithJsonDataReturn<SendRedPacketEvent> {
            val builder = RequestBuilder.create<SendRedPacketEvent>(SendRedPacketEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.SEND_RED_PACKET_URL)
            builder.requestData.addQueryData("coinAmount", coinAmount)
            builder.requestData.addQueryData("num", num)
            builder.requestData.addQueryData("toOtherId", toOtherId)
            builder.requestData.addQueryData("title", title)
            builder.requestData.addQueryData("passwordCoinAmount", passwordCoinAmount)
            builder.requestData.addQueryData("from", from)
            builder.setRequestHandler(SendRedPacketHandler(requestTag, toOtherId))
            return builder.request
        }
    }
}
