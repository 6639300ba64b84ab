/*
 * Event carrying only a request tag, matched against muted-member list requests.
 */
package com.obvovik.lanling.event.family.mutemember

import com.obvovik.base.event.EventWithRequestTag

class MuteMemberListEvent constructor(
        val requestTag: Any
) : EventWithRequestTag(requestTag)
