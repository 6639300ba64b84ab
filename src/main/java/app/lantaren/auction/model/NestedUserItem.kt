package app.lantaren.auction.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import m1.a.a.k.d.d

/**
 * Unlike UserItem, reads the user from a nested "user" object.
 */
class NestedUserItem(jsonData: JsonData) : d {
    val user = User.fromJson(jsonData.optJson("user"))

    override fun getViewType(): Int {
        return 0
    }
}
