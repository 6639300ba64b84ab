/*
 * Carries only the string id supplied by whoever posts it.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseEvent

class RallaLiaManClickEvent(val id: String): BaseEvent()
