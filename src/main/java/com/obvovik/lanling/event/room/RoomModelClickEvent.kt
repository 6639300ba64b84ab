/*
 * Carries the clicked RoomModel as its only payload for event subscribers.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.room.model.RoomModel

class RoomModelClickEvent(val roomModel: RoomModel) : BaseEvent()
