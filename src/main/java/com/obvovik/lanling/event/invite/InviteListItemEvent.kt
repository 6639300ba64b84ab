/*
 * Event holding only a request tag; it parses no response body.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.EventWithRequestTag

class InviteListItemEvent(tag: Any) :  EventWithRequestTag(tag)
