/*
 * Parses the new-user mission response into row items, plus next-mission text and a URL. The raw
 * JSON list is kept so that each row can look ahead at its successor.
 */
package com.obvovik.lanling.event.newuser

import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class NewUserTaskListEvent(requestTag: Any?, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val missionListJson:List<JsonData>
    val missionList:List<NewUserTaskItem>
    val nextMissionDesc:String
    val url:String
    init {
        missionListJson = jsonData.optJson("missionList").toList()
        // Each item also carries whether the following mission is ticked
        missionList = ViewUtils.mapIndexed(missionListJson) { jsonData, index ->
            NewUserTaskItem(jsonData).apply {
                // Example: with three missions, rows 0 and 1 copy the ticks of missions 1 and 2,
                // while row 2 has no successor.
                if (index < missionListJson.lastIndex)
                    nextTick = missionListJson[index + 1].optBoolean("tick")
            }
        }
        nextMissionDesc = jsonData.optString("nextMissionDesc")
        url = jsonData.optString("url")
    }
}
