/*
 * List item that parses a User from the top-level JSON and, at construction, builds that user's
 * square avatar request at size 56 with 8 dp of padding converted to pixels.
 */
package app.lantaren.auction.model

import app.image.UserAvatarRequest
import app.util.ViewUtils
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

open class UserAvatarItem(jsonData: JsonData) : ViewItem {
    val user: User = User.fromJson(jsonData)
    val profile: UserAvatarRequest = UserAvatarRequest.Builder().run {
        setUserSquare(user, 56)
        padding = ViewUtils.dpToPx(8).toInt()
        build()
    }

    override fun getViewType(): Int {
        return 0
    }
}
