package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

/**
 * 女神视频点击事件
 *
 */
class GoddessVideoClickEvent(val user: User): BaseEvent() {

}
