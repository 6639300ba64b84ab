/*
 * Row showing a user and an activeTime string. The user is parsed from the row object itself, not
 * from a nested user field.
 */
package app.moment.card.item

import app.image.UserAvatarRequest
import base.ui.list.ViewItem
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class ActiveTimeItem(jsonData: JsonData) : ViewItem {
    val user = User.fromJson(jsonData)
    val avatarInfo = UserAvatarRequest.Builder().setUserSquare(user, 40).build()
    val activeTime = jsonData.optString("activeTime")

    override fun getViewType(): Int {
        return 0
    }
}
