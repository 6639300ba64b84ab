/*
 * Builds a rank row from one JSON object. String fields are read with optString. The User and the
 * avatar request each come from their own User.fromJson call on the same data.
 */
package app.gift.model

import app.image.UserAvatarRequest
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class RankUser(jsonData: JsonData) {
    val userId: String = jsonData.optString("id")
    val userName: String = jsonData.optString("name")
    val avatarUrl: String = jsonData.optString("avatar")
    val giftCount: String = jsonData.optString("count")
    var rank: String = jsonData.optString("rank") ?: "--"

    val user: User = User.fromJson(jsonData)

    val profile: UserAvatarRequest = UserAvatarRequest.Builder().apply {
        setUserSquare(User.fromJson(jsonData), 0)
    }.build()
}
