/*
 * Carries no data; only its type distinguishes it from other events.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseEvent

class RallaLiaContinueMatchEvent : BaseEvent()
