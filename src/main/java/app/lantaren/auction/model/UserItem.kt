/*
 * Simplest list item: a User parsed from the top-level JSON, reported as view type 0.
 */
package app.lantaren.auction.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class UserItem(jsonData: JsonData) : ViewItem {
    val user = User.fromJson(jsonData)

    override fun getViewType(): Int {
        return 0
    }
}
