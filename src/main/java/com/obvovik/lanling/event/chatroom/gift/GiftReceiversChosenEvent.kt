/*
 * Hands the given list of User receivers, unchanged, to subscribers of this event.
 */
package com.obvovik.lanling.event.chatroom.gift

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class GiftReceiversChosenEvent(val receivers: List<User>) : BaseEvent()
