/*
 * Event carrying nothing but the request tag passed to EventWithRequestTag.
 */
package com.obvovik.lanling.event.moment.notice

import com.obvovik.base.event.EventWithRequestTag

class CommentNoticeListEvent(requestTag: Any) : EventWithRequestTag(requestTag) {

}
