/*
 * List row for a like on a feed. It reads the liker from "user", the time text from
 * likeInfo.updateTimeDesc and the liked feed from "feed". It prepares a 40-size square avatar and
 * an 80 by 80 rounded thumbnail of the feed's first image.
 */
package app.moment.card.feed

import app.image.DraweeImageRequest as ImageLoadParam
import app.image.UserAvatarRequest
import base.ui.list.ViewItem
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.moment.model.Feed
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData

class LikeFeedItem(jsonData: JsonData) : ViewItem {
    val user = User.fromJson(jsonData.optJson("user"))
    val feed: Feed = Feed(jsonData.optJson("feed"))
    val verified = jsonData.optJson("user").optString("verify") == "success"
    val updateTime = jsonData.optJson("likeInfo").optString("updateTimeDesc")

    val avatarInfo = UserAvatarRequest.Builder().setUserSquare(user, 40).build()
    val imageParam = ImageLoadParam.newBuilder().apply {
        emptyOnError = true
        setSource(feed.images.firstOrNull() ?: "")
        width = 80
        height = 80
        // The radius is set in pixels here, converted from 8 dp.
        cornerRadius = ViewUtils.dpToPx(8)
    }.build()

    /**
     * Defaults to true, so rows without an isRead key are shown as read.
     */
    val isRead = jsonData.optBoolean("isRead", true)

    override fun getViewType(): Int {
        // Only "text" feeds use type 1, and every other type falls to 0. CommentFeedItem does the
        // reverse, testing "image" and sending unknown types to 1.
        return if (feed.type == "text") 1 else 0
    }
}
