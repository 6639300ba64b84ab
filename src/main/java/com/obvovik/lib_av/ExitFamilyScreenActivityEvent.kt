/*
 * An event that carries an optional Runnable action, annotated @Keep.
 */
package com.obvovik.lib_av

import androidx.annotation.Keep
import com.obvovik.base.event.BaseEvent

@Keep
class ExitFamilyScreenActivityEvent(
    val action: Runnable? = null
) : BaseEvent()
