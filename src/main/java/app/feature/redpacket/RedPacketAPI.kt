package app.feature.redpacket

import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.obvovik.lanling.event.torvilin.TorviLinSendEvent
import com.obvovik.net.request.RequestWithJsonDataReturn
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Requests of the room red packets; the caller enqueues the request a builder method returns.
 */
class RedPacketAPI {

    class Builder {
        /**
         * Sends a red packet of coinAmount coins in num parts to the room toOtherId, grabbable by
         * canGrabGroupType after canGrabTimeType. The answer is posted as a TorviLinSendEvent
         * tagged with requestTag and carrying toOtherId.
         */
        fun redpacketSend(coinAmount: Int, num: Int, canGrabGroupType: String?, canGrabTimeType: String?,
                          title: String, toOtherId: String, requestTag: Any): RequestWithJsonDataReturn<TorviLinSendEvent> {
            val builder = RequestBuilder.create(TorviLinSendEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.SEND_RED_PACKET_URL)
            builder.requestData.addQueryData("coinAmount", coinAmount)
            builder.requestData.addQueryData("num", num)
            builder.requestData.addQueryData("title", title)
            builder.requestData.addQueryData("canGrabTimeType", canGrabTimeType)
            builder.requestData.addQueryData("canGrabGroupType", canGrabGroupType)
            builder.requestData.addQueryData("toOtherId", toOtherId)
            builder.request.setRequestHandler(object : RequestDefaultHandler<TorviLinSendEvent, JsonData>() {
                override fun processOriginData(originData: JsonData): TorviLinSendEvent =
                    TorviLinSendEvent(requestTag, originData.optJson("data"), toOtherId)

                override fun onRequestFinish(data: TorviLinSendEvent) {
                    data.post()
                }
            })
            return builder.request
        }

        /**
         * Opens (grabs) the red packet redPacketId. The answer is posted as a TorviLinOpenResultEvent
         * tagged with requestTag.
         */
        fun redpacketOpen(redPacketId: String, requestTag: Any): RequestWithJsonDataReturn<TorviLinOpenResultEvent> {
            val builder = RequestBuilder.create(TorviLinOpenResultEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.OPEN_RED_PACKET_URL)
            builder.requestData.addQueryData("redPacketId", redPacketId)
            builder.request.setRequestHandler(object : RequestDefaultHandler<TorviLinOpenResultEvent, JsonData>() {
                override fun processOriginData(originData: JsonData): TorviLinOpenResultEvent =
                    TorviLinOpenResultEvent(requestTag, originData.optJson("data"))

                override fun onRequestFinish(data: TorviLinOpenResultEvent) {
                    data.post()
                }
            })
            return builder.request
        }
    }
}
