/*
 * Carries a clicked action string together with its request tag.
 */
package com.obvovik.lanling.event.user.panel

import com.obvovik.base.event.BaseEventWithTag

class ActionClickEvent(requestTag: Any, val action: String) : BaseEventWithTag(
    requestTag
)
