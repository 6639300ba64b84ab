/*
 * List item pairing a User parsed from the whole JSON object with that object's integer "index"
 * field.
 */
package app.lantaren.auction.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class IndexedUserItem(jsonData: JsonData) : ViewItem {
    val user = User.fromJson(jsonData)

    val index = jsonData.optInt("index")

    override fun getViewType(): Int {
        return 0
    }
}
