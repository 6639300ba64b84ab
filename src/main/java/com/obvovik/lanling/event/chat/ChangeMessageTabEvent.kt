/*
 * Event carrying an avatar string for a message tab change.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class ChangeMessageTabEvent(val avatar: String): BaseEvent()
