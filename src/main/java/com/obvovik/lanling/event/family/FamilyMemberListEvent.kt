/*
 * Request-tagged event with a mutable, nullable isSearch flag that defaults to false.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.EventWithRequestTag

class FamilyMemberListEvent(requestTag: Any, var isSearch: Boolean? = false) : EventWithRequestTag(requestTag)
