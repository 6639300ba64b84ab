/*
 * Posts one parsed Emoji, which keeps its group type, as an event.
 */
package com.obvovik.lanling.event.avroom

import com.obvovik.base.event.BaseEvent

class AVRoomGameEmojiEvent(val emoji: AVRoomGameDynamicEmojiEvent.Emoji) : BaseEvent()
