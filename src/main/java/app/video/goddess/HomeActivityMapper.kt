/*
 * Maps each raw JSON entry to a CommonActivityItem; showActivities passes the shared instance to
 * parseList.
 */
package app.video.goddess

import app.activity.model.CommonActivityItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

class HomeActivityMapper : Function<JsonData, CommonActivityItem> {

    override fun apply(rawData: JsonData): CommonActivityItem = CommonActivityItem(rawData)

    companion object {
        val instance = HomeActivityMapper()
    }
}
