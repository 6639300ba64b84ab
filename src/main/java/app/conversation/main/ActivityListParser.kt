/*
 * Turns each raw JSON entry into an activity item, so a JSON array can be mapped item by item with
 * RxJava's Function.
 */
package app.conversation.main

import app.activity.model.CommonActivityItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object ActivityListParser : Function<JsonData, CommonActivityItem> {
    override fun apply(rawData: JsonData): CommonActivityItem = CommonActivityItem(rawData)
}
