/*
 * An event with no fields or behavior beyond its base event.
 */
package com.obvovik.lanling.event

import com.obvovik.base.event.BaseEvent

class AppUserConfigUpdateEvent : BaseEvent()
