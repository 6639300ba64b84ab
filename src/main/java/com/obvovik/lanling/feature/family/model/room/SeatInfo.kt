/*
 * Models one seat for a diffing list adapter: it parses user, mute and speaking state, formats
 * charm, and supplies copy and comparison hooks.
 */
package com.obvovik.lanling.feature.family.model.room

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import java.io.Serializable

import common.ui.list.adapter.diff.ViewItem

class SeatInfo(json: JsonData) : Serializable, ViewItem<SeatInfo> {
    private val userData = json.optJson("user")
    val user = User.fromJson(userData)
    var muteStatus = json.optString("muteStatus") == "mute"
    val name = json.optString("name")
    var speaking = json.optBoolean("speaking")
    private val charm = userData.optInt("charm")
    /**
     * Values of 10000 or more are shown in thousands with one truncated decimal, e.g. 12345
     * becomes "12.3k"; smaller values print as they are.
     */
    val charmDesc = if (charm >= 10000) {
        "${charm / 1000}.${(charm % 1000) / 100}k"
    } else {
        "$charm"
    }

    /**
     * Rebuilds a JSON map from the current fields and parses it, so the copy carries the present
     * muteStatus and speaking; charm comes back through the user object.
     */
    override fun deepCopy(): SeatInfo {
        val json = JsonData.newMap()
        json.put("user", userData)
        json.put("name", name)
        json.put("muteStatus", if (muteStatus) "mute" else "unmute")
        json.put("speaking", speaking)
        return SeatInfo(json)
    }

    override fun isSameItemContent(item: SeatInfo?): Boolean {
        return this.speaking == item?.speaking
                && this.muteStatus == item.muteStatus
                && this.charm == item.charm
                && this.name == item.name
                && this.user.isSameContent(item.user)
    }

    override fun isSameItem(item: SeatInfo?): Boolean {
        return if (this === item) {
            true
        } else {
            this.user == item?.user
        }
    }

    override fun getViewType(): Int {
        return 0
    }

}
