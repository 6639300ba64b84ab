/*
 * Event with no payload; its type alone signals the click.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class ChatMessageCallItemRecallClickEvent() : BaseEvent()
