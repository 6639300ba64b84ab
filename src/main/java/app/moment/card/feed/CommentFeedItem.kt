/*
 * List row for a comment on the current user's feed. It reads the commenter from "user", the text
 * and time from "commentInfo" and the commented feed from "feed". It prepares a 40-size square
 * avatar and an 80 by 80 thumbnail from the feed's first image, and picks its row layout by feed
 * type.
 */
package app.moment.card.feed

import app.image.DraweeImageRequest as ImageLoadParam
import app.image.UserAvatarRequest
import base.ui.list.ViewItem
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.moment.model.Feed
import `in`.srain.cube.request.JsonData

class CommentFeedItem(jsonData: JsonData) : ViewItem {
    val user = User.fromJson(jsonData.optJson("user"))
    /**
     * Reads "user" a second time, independently of User.fromJson above. Only "success" counts as
     * verified.
     */
    val verified = jsonData.optJson("user").optString("verify") == "success"
    val commentText = jsonData.optJson("commentInfo").optString("text")
    val commentTime = jsonData.optJson("commentInfo").optString("createTimeDes")
    val feed: Feed = Feed(jsonData.optJson("feed"))

    val avatarInfo = UserAvatarRequest.Builder().setUserSquare(user, 40).build()
    /**
     * The thumbnail uses the first feed image, or an empty source when the feed has none.
     * emptyOnError shows nothing on failure.
     */
    val imageParam = ImageLoadParam.newBuilder().apply {
        emptyOnError = true
        setSource(feed.images.firstOrNull() ?: "")
        width = 80
        height = 80
        setCornerRadius(8f)
    }.build()

    /**
     * A missing isRead counts as read, so only an explicit false marks the row unread.
     */
    val isRead = jsonData.optBoolean("isRead", true)

    override fun getViewType(): Int {
        // Only "image" feeds use type 0. Every other type, including unknown ones, uses type 1.
        return if (feed.type == "image") 0 else 1
    }
}
