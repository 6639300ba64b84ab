/*
 * Builds the mission screen data: the newbie and daily task arrays are each mapped to MissionItem
 * objects, then merged into one list in which each non-empty group is preceded by a title row
 * taken from a string resource.
 */
package com.obvovik.lanling.event.task

import app.util.ViewUtils
import app.mission.model.MissionItem
import app.mission.model.MissionItemBase
import app.mission.model.MissionTitleItem
import com.obvovik.base.event.BaseJsonEvent
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

class MissionListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val newbieTasks = ViewUtils.mapJsonList(jsonData.optJson("newbieTasks")) { itemData -> MissionItem(itemData) }

    //新手任务和日常任务有其一时，显示分割title
    val dailyTasks = ViewUtils.mapJsonList(jsonData.optJson("dailyTasks")) { itemData -> MissionItem(itemData) }
    val list: List<MissionItemBase>

    /**
     * This block runs after both task properties above are set, because Kotlin runs initialisers
     * in declaration order. For example, 2 newbie tasks and 0 daily tasks give title, task, task.
     */
    init {
        val tasks = ArrayList<MissionItemBase>()
        if(newbieTasks.isNotEmpty()){
            val taskTitle = ViewUtils.getString(R.string.task_newbie_task_title)
            tasks.add(MissionTitleItem(taskTitle))
        }

        tasks.addAll(newbieTasks)

        if(dailyTasks.isNotEmpty()){
            val taskTitle = ViewUtils.getString(R.string.task_daily_task_title)
            tasks.add(MissionTitleItem(taskTitle))
        }

        tasks.addAll(dailyTasks)
        list = tasks
    }
}
