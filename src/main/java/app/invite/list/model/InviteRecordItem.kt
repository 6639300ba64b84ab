/*
 * Parses one invite record from JSON into the user, the invite time and a prepared avatar request.
 */
package app.invite.list.model

import app.image.UserAvatarRequest
import com.obvovik.base.model.User
import app.util.dp
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class InviteRecordItem(jsonData: JsonData) : ViewItem {

    val user = User.fromJson(jsonData.optJson("user"))
    val inviteTime = jsonData.optString("inviteTime")
    /**
     * This relies on user being initialized first, which holds because it is declared above.
     */
    val itemInfo = UserAvatarRequest.Builder().run {
        setUserSquare(user, 32)
        cornerRadius = 16.dp
        build()
    }

    override fun getViewType(): Int = 0
}
