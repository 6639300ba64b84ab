/*
 * Carries the sendMsg text and sender that OpenRedPacketEvent posts for family_join packets.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class SendOpenRedPacketMessageEvent(
        val sendMsg: String,
        val sendUserInfo: User
) : BaseEvent()
