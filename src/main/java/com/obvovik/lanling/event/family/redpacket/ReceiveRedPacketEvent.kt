/*
 * Wraps an incoming red packet chat message, reading its id, its sender from UserCache, and its
 * red_packet_id and title attrs once at construction.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

import app.ui.common.UserCache
import app.buffer.AppMessage

import `in`.srain.cube.request.JsonData

class ReceiveRedPacketEvent(val message: AppMessage) : BaseEvent() {
    val attrs: JsonData = message.payload.attrs
    val id = message.id
    val user: User = UserCache.INSTANCE.getUser(message.senderUid)
    val redPacketId = attrs.optString("red_packet_id")
    val title = attrs.optString("title")
}
