/*
 * Event that carries an IM online status string to BaseEvent subscribers.
 */
package com.obvovik.im.event

import com.obvovik.base.event.BaseEvent

class IMOnlineStatusUpdateEvent(val status: String) : BaseEvent()
