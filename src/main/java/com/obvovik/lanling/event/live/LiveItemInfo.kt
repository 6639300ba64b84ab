/*
 * Describes one live room list entry that fastjson fills from JSON and that Java serialization can
 * carry. Besides the parsed fields, it holds a mutable entry mode, reached through data. It also
 * offers checks on the room tag and the attach status.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

@Keep
data class LiveItemInfo(
    @JSONField(name = "coverUrl") val coverUrl: String?,
    @JSONField(name = "liveId") val liveId: Int?,
    @JSONField(name = "liveName") val liveName: String?,
    @JSONField(name = "nickName") val nickName: String?,
    @JSONField(name = "ownerId") val ownerId: Long?,
    @JSONField(name = "showNumber") val showNumber: Int?,
    @JSONField(name = "sort") val sort: Int?,
    @JSONField(name = "imRoomId") val imRoomId: String?,
    @JSONField(name = "rtmpPullUrl") val rtmpPullUrl: String?,
    @JSONField(name = "type") val type: String?,
    @JSONField(name = "manyPersonIcon") val manyPersonIcon: List<String>?,
    @JSONField(name = "matchmaker") val matchmaker: Boolean?,
    @JSONField(name = "officialRoom") val isOfficialRoom: Boolean?,
    @JSONField(name = "tag") val tag: String?,
    @JSONField(name = "attachStatus") val attachStatus: String? = ""
) : Serializable {
    /**
     * Not a constructor parameter, so it is left out of equals, hashCode, copy and toString, and
     * it starts as normal for every instance.
     */
    private var actionType: String? = "normal"

    /** How the room is entered ("normal", or "auto_attach" to apply for the seat); null once used. */
    var data: String?
        get() = actionType
        set(value) {
            actionType = value
        }

    /**
     * True only for an exact ROOM_TAG_PRIVACY tag; a null tag gives false.
     */
    fun isExclusive(): Boolean = tag == "ROOM_TAG_PRIVACY"

    /**
     * A null or empty attachStatus, the default, gives false.
     */
    fun isWait(): Boolean {
        return attachStatus == "wait"
    }

    override fun toString(): String =
        "LiveItemInfo(coverUrl=$coverUrl, liveId=$liveId" +
            ", liveName=$liveName, nickName=$nickName, ownerId=$ownerId, showNumber=$showNumber" +
            ", sort=$sort" +
            "$imRoomId, rtmpPullUrl=$rtmpPullUrl, type=$type, manyPersonIcon=$manyPersonIcon, " +
            "matchmaker=$matchmaker, isOfficialRoom=$isOfficialRoom, tag=$tag, attachStatus=$attachStatus"
}
