/*
 * Event with no fields of its own; only passes its request tag to the base class.
 */
package com.obvovik.lanling.event.inviteback.list

import com.obvovik.base.event.EventWithRequestTag

class InviteListEvent(requestTag: Any) :EventWithRequestTag(requestTag){
}
