/*
 * Row for a comment card with the commenting user, a 40-size square avatar and a FeedComment.
 */
package app.moment.card.item

import app.image.UserAvatarRequest
import app.moment.card.FeedComment
import base.ui.list.ViewItem
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class CommentCardItem(jsonData: JsonData) : ViewItem {
    val user = User.fromJson(jsonData.optJson("user"))
    val avatarInfo = UserAvatarRequest.Builder().setUserSquare(user, 40).build()

    /**
     * id, text, the replied-to user and createTimeDes all come from the nested "comment" object.
     */
    val comment = jsonData.optJson("comment").run {
        FeedComment(optString("id"), optString("text"),
                User.fromJson(optJson("user")),
                optString("createTimeDes")
        )
    }

    override fun getViewType(): Int {
        return 0
    }
}
