/*
 * Immutable holder for one comment's id, text, replied-to user and time string.
 */
package app.moment.card

import com.obvovik.base.model.User

class FeedComment(
        val id: String,
        val content: String,
        val replyTo: User, // 被回复的人
        val time: String
) {

}
