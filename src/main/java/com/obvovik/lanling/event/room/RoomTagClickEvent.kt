/*
 * Carries the clicked RoomTag from RoomTagsEvent to event subscribers.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent

class RoomTagClickEvent(val roomTag: RoomTagsEvent.RoomTag) : BaseEvent()
