/*
 * Wraps the red-packet check response in a CheckRedPacketEvent that carries the message, user,
 * title and packet id, and posts it on success. On failure it posts the same event type, marked
 * failed, so listeners keep that context either way.
 */
package com.obvovik.lanling.feature.family.data.redpacket

import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.redpacket.CheckRedPacketEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class CheckRedPacketHandler(private val requestTag: Any, private val messageId: String,
                            private val user: User, private val title: String, private val redPacketId: String)
    : RequestDefaultHandler<CheckRedPacketEvent, JsonData>() {

    override fun processOriginData(originData: JsonData) =
            CheckRedPacketEvent(requestTag, originData.optJson("data"), messageId, user, title, redPacketId)

    override fun onRequestFinish(event: CheckRedPacketEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // An empty map stands in for the response data, so readers of the failed event find no
        // fields rather than a null.
        CheckRedPacketEvent(requestTag, JsonData.newMap(), messageId, user, title, redPacketId)
                .fail().post()
    }
}
