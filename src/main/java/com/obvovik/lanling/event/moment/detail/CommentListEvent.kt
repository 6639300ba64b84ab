/*
 * Payload-free event that only passes its request tag to EventWithRequestTag.
 */
package com.obvovik.lanling.event.moment.detail

import com.obvovik.base.event.EventWithRequestTag

class CommentListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
