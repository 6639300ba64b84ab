/*
 * Marker event with no fields; posting its type is the whole signal.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseEvent

class LorsaFenContinueMatchEvent : BaseEvent() {

}
