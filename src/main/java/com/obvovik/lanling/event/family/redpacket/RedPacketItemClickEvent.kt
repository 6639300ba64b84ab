/*
 * Posted when a red packet chat item is tapped, carrying its ChatMessage.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseEvent

import app.chat.message.model.ChatMessage

class RedPacketItemClickEvent(val item: ChatMessage) : BaseEvent()
