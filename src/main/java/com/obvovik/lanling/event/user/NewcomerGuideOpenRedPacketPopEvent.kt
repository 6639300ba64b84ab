/*
 * Carries no data; the event's type alone is the message.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

class NewcomerGuideOpenRedPacketPopEvent : BaseEvent()
