/*
 * Click event holding a chat id and an optional user, which defaults to null.
 */
package com.obvovik.lanling.event.family.action

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class GiftActionClickEvent(val user: User? = null, val chatId: String) :
    BaseEvent()
