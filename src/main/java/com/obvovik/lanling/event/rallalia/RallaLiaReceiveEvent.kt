/*
 * Carries already-built call parameters, with no JSON reply or request tag.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseEvent
import com.obvovik.lib_av.datamodel.CallParams

class RallaLiaReceiveEvent(val callParams: CallParams) : BaseEvent()
