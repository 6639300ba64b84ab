/*
 * List item whose User is parsed from the nested "user" object rather than from the top level.
 */
package app.lantaren.auction.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class NestedUserItem(jsonData: JsonData) : ViewItem {
    val user = User.fromJson(jsonData.optJson("user"))

    override fun getViewType(): Int {
        return 0
    }
}
