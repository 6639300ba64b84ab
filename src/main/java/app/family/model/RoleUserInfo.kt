/*
 * Holds a role and a user parsed from JSON. The familyId constructor passes null instead, so role
 * and user stay null and only familyId is set.
 */
package app.family.model

import app.image.UserAvatarRequest
import com.obvovik.base.model.User
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class RoleUserInfo : ViewItem {

    val role: String?

    var user: User? = null

    var familyId: String? = null

    constructor(familyId:String) : this(null) {
        this.familyId = familyId
    }

    constructor(json: JsonData?) {
        role = json?.optString("role")
        json?.let {
            user = User.fromJson(it)
            val builder = UserAvatarRequest.Builder()
            builder.setUserSquare(user, 54)
            builder.cornerRadius = ViewUtils.dp2px(8)
            builder.build()
        }
    }

    override fun getViewType() = 0
}
