/*
 * Click event carrying an integer count and nothing else.
 */
package com.obvovik.lanling.event.family.luckyou

import com.obvovik.base.event.BaseEvent

class AVRoomMakeWishClickEvent(val count: Int) : BaseEvent() {

}
