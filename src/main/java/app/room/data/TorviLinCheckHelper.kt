/*
 * Sends a red packet check request for the given red packet id. The response is handled by a
 * CheckRedPacketHandler built with the caller's requestTag.
 */
package app.room.data

import com.obvovik.lanling.event.torvilin.TorviLinCheckResultEvent
import com.obvovik.lanling.feature.room.data.CheckRedPacketHandler
import app.net2.RequestBuilder
import app.font.ApiUrls

object TorviLinCheckHelper {

    @JvmStatic
    fun checkRedPacket(requestTag: Any, redPacketId: String){
        RequestBuilder.create(TorviLinCheckResultEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.LANLING_RED_PACKET_CHECK
            requestData.addQueryData("redPacketId", redPacketId)
            // The handler is set on the request itself rather than through setRequestHandler on
            // the builder.
            request.setRequestHandler(CheckRedPacketHandler(requestTag))
            request.enqueue()
        }
    }
}
