/*
 * Carries no data, so subscribers can tell only by its type that it happened.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent

class RoomGiftReceiverItemChosenEvent : BaseEvent()
