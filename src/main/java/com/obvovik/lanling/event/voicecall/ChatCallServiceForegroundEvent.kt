/*
 * Marker event with no fields or payload; posting its type is the whole message.
 */
package com.obvovik.lanling.event.voicecall

import com.obvovik.base.event.BaseEvent

class ChatCallServiceForegroundEvent : BaseEvent() {

}
