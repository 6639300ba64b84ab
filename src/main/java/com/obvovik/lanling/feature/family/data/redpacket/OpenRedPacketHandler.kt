/*
 * Wraps the open-red-packet response in an OpenRedPacketEvent carrying the user, message id and
 * from value, and posts it on success. A failure posts only an ErrorMessageEvent with the same
 * tag, so no OpenRedPacketEvent is sent then.
 */
package com.obvovik.lanling.feature.family.data.redpacket

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class OpenRedPacketHandler(private val requestTag: Any, private val user: User,
                           private val messageId: String, private val from: String)
    : RequestDefaultHandler<OpenRedPacketEvent, JsonData>() {

    override fun processOriginData(originData: JsonData) =
            OpenRedPacketEvent(requestTag, originData.optJson("data"), user, messageId, from)

    override fun onRequestFinish(event: OpenRedPacketEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // The message is null when failData or its exception is missing.
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }
}
