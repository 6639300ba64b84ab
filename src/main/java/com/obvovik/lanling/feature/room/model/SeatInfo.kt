/*
 * Builds one room seat from JSON and acts as a diffable list item. isSameItem matches seats by
 * room and user, isSameItemContent decides whether the shown state changed, and deepCopy rebuilds
 * a new instance from the current values. muteStatus, speaking and svgaKey can be changed in
 * place, while charm and its label are fixed at construction.
 */
package com.obvovik.lanling.feature.room.model

import com.obvovik.base.model.User
import common.ui.list.adapter.diff.ViewItem
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class SeatInfo(jsonData: JsonData, val roomId: String) : Serializable, ViewItem<SeatInfo> {

    private val userData = jsonData.optJson("user")
    val user: User = User.fromJson(userData)
    var muteStatus = jsonData.optString("muteStatus") == "mute"
    val name = jsonData.optString("name")

    var speaking = jsonData.optBoolean("speaking")
    var svgaKey = ""
    val charm = userData.optInt("charm")
    // From 10000 on, the charm is shown in thousands with one decimal, e.g. "12.3k"
    val charmDesc = if (charm < 10000){
        "$charm"
    }else {
        // The value is truncated, not rounded: charm 10050 gives q 10 and r 50, and r / 100 is 0,
        // so the label is "10.0k".
        val q = charm / 1000
        val r = charm % 1000
        "$q.${r / 100}k"
    }
    override fun getViewType(): Int {
        return 0
    }

    override fun isSameItem(other: SeatInfo?): Boolean {
        if (this === other) return true
        return roomId == other?.roomId && user == other?.user
    }

    override fun isSameItemContent(other: SeatInfo?): Boolean {
        return speaking == other?.speaking
                && muteStatus == other.muteStatus
                && charm == other.charm
                && name == other.name
                && user.isSameContent(other.user)
    }

    /**
     * svgaKey is not written to the new JSON, so the copy starts with an empty key.
     */
    override fun deepCopy(): SeatInfo {
        val newJson = JsonData.newMap().apply {
            put("user", userData)
            put("name", name)
            put("muteStatus", if (muteStatus) "mute" else "unmute")
            put("speaking", speaking)
        }
        return SeatInfo(newJson, roomId)
    }
}
