package app.lantaren.auction.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import m1.a.a.k.d.d

/**
 * Reads the user from the item JSON itself, with one view type.
 */
class UserItem(jsonData: JsonData) : d {
    val user = User.fromJson(jsonData)

    override fun getViewType(): Int {
        return 0
    }
}
