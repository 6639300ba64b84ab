/*
 * Event that carries a CallParams object the sender has already built, with no JSON.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseEvent
import com.obvovik.lib_av.datamodel.CallParams

class LorsaFenReceiveEvent(val callParams: CallParams) : BaseEvent() {
}
