/*
 * Base for guard list rows, reading the user, day count and level icon from JSON; subclasses add
 * only a view type.
 */
package app.guard.item

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

abstract class GuardItemBase(jsonData: JsonData) : ViewItem {

    val user: User? = User.fromJson(jsonData.optJson("user"))
    val days: Int = jsonData.optInt("days")
    val levelIcon: String? = jsonData.optString("levelIcon")
}
