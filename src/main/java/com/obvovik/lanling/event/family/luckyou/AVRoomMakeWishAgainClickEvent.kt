/*
 * Click event with no data; its type alone is the signal.
 */
package com.obvovik.lanling.event.family.luckyou

import com.obvovik.base.event.BaseEvent

class AVRoomMakeWishAgainClickEvent() : BaseEvent() {

}
