/*
 * Event for a received live-room message, tagged with the given chatToken.
 */
package com.obvovik.im.event

import app.im.log.ChatToken
import app.buffer.AppMessage
import com.obvovik.base.event.BaseEventWithTag

class NimLiveRoomMessageReceiveEvent(chatToken: ChatToken, val message: AppMessage) :
    BaseEventWithTag(chatToken)
