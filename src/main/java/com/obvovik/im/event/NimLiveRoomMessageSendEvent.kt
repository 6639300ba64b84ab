/*
 * Event for a sent live-room message, tagged with the message's own chatToken.
 */
package com.obvovik.im.event

import app.buffer.AppMessage
import com.obvovik.base.event.BaseEventWithTag

class NimLiveRoomMessageSendEvent(val message: AppMessage) :
    BaseEventWithTag(message.chatToken)
