/*
 * Event without a request tag that hands one CommentCardItem to its subscribers.
 */
package com.obvovik.lanling.event.moment.detail

import app.moment.card.item.CommentCardItem
import com.obvovik.base.event.BaseEvent

class TryReplyCommentEvent(val comment: CommentCardItem) : BaseEvent() {

}
