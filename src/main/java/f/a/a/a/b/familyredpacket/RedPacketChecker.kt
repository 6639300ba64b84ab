/*
 * Sends a red-packet check request with the packet id and the from value. The response goes to a
 * CheckRedPacketHandler built with the tag, message id, user, title and packet id.
 */
package f.a.a.a.b.familyredpacket

import app.net2.RequestBuilder
import app.font.ApiUrls
import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.redpacket.CheckRedPacketEvent
import com.obvovik.lanling.feature.family.data.redpacket.CheckRedPacketHandler

object RedPacketChecker {
    @JvmStatic
    fun checkRedPacket(requestTag: Any, redPacketId: String, messageId: String, user: User,
                       title: String, from: String) {
        val builder = RequestBuilder.create(CheckRedPacketEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.CHECK_RED_PACKET)
        builder.requestData.addQueryData("redPacketId", redPacketId)
        builder.requestData.addQueryData("from", from)
        // messageId, user and title are not sent with the request; they only reach the handler.
        builder.request.setRequestHandler(CheckRedPacketHandler(requestTag, messageId,
                user, title, redPacketId))
        builder.request.enqueue()
    }
}
