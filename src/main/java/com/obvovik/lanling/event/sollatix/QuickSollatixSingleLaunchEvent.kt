package com.obvovik.lanling.event.sollatix

import com.obvovik.base.event.BaseEvent
import com.obvovik.lib_av.datamodel.CallParams

/**
 * Carries the call parameters for a single launch as an event.
 */
class QuickSollatixSingleLaunchEvent(val callParams: CallParams) : BaseEvent()
