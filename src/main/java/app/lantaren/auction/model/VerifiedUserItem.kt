/*
 * List item whose User and age come from the nested "user" object while "verify" is read from the
 * outer object; it builds an avatar request up front, and verifyFlag is a mutable flag that starts
 * false.
 */
package app.lantaren.auction.model

import app.image.UserAvatarRequest
import app.util.ViewUtils
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

open class VerifiedUserItem(jsonData: JsonData) : ViewItem {
    /**
     * Must stay above user and age, because Kotlin runs property initializers from top to bottom
     * and both of them read it.
     */
    val userJsonData = jsonData.optJson("user")

    val user: User = User.fromJson(userJsonData)

    val age = userJsonData.optString("age")

    val verify = jsonData.optString("verify")

    val profile: UserAvatarRequest = UserAvatarRequest.Builder().run {
        setUserSquare(user, 56)
        padding = ViewUtils.dpToPx(8).toInt()
        build()
    }

    var verifyFlag = false

    override fun getViewType(): Int {
        return 0
    }
}
