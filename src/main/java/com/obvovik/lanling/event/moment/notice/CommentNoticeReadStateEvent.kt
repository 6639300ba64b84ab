/*
 * Event carrying a boolean isRead flag alongside the request tag given to its base class.
 */
package com.obvovik.lanling.event.moment.notice

import com.obvovik.base.event.EventWithRequestTag

class CommentNoticeReadStateEvent(val isRead: Boolean, requestTag: Any) : EventWithRequestTag(requestTag) {
}
