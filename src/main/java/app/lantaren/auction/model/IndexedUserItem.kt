package app.lantaren.auction.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import m1.a.a.k.d.d

/**
 * The index defaults to zero when the field is absent.
 */
class IndexedUserItem(jsonData: JsonData) : d {
    val user = User.fromJson(jsonData)

    val index = jsonData.optInt("index")

    override fun getViewType(): Int {
        return 0
    }
}
