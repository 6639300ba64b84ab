/*
 * Click event carrying an integer flag and the user of a red packet.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class OpenRedPacketButtonClickEvent(
        val flag: Int,
        val user: User
) : BaseEvent()
