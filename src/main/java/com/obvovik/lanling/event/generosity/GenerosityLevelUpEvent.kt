/*
 * Plain event carrying a GenerosityLevel, with no request tag or JSON.
 */
package com.obvovik.lanling.event.generosity

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.generosity.GenerosityLevel

class GenerosityLevelUpEvent(val data: GenerosityLevel) : BaseEvent()
