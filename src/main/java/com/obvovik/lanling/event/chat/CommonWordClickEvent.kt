/*
 * Event carrying a clicked common word's content and its id.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class CommonWordClickEvent(val content: String, val id: String): BaseEvent()
