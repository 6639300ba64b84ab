/*
 * Event with no payload that signals that user extra data has been updated.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

class UserExtraUpdateEvent : BaseEvent()
