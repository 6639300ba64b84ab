/*
 * Event carrying the text of a clicked auto-fill entry.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class AutoFillTextClickEvent(val text: String): BaseEvent()
