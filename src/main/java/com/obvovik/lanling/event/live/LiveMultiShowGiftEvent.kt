package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

/**
 * @feature: 展示礼物Event
 */
class LiveMultiShowGiftEvent(val user: User) : BaseEvent() {

}
