/*
 * Works as a stateless Rx mapping step that wraps each JsonData item in a new CommonActivityItem.
 */
package app.family.dialog

import app.activity.model.CommonActivityItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object JsonDataMapper : Function<JsonData, CommonActivityItem> {
    override fun apply(data: JsonData): CommonActivityItem {
        return CommonActivityItem(data)
    }
}
