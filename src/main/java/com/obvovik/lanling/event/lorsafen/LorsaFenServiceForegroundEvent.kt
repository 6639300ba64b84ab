/*
 * Marker event with no fields or payload; its type alone is the signal.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseEvent

class LorsaFenServiceForegroundEvent : BaseEvent() {

}
