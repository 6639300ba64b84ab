/*
 * Describes one live room as fastjson reads it from the JSON keys named in each JSONField; only
 * name can be reassigned after parsing.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveInfo(
    @JSONField(name = "chatroomId") val chatroomId: Int?,
    @JSONField(name = "coverUrl") val coverUrl: String?,
    @JSONField(name = "desc") val desc: String?,
    @JSONField(name = "id") val id: Int?,
    @JSONField(name = "name") var name: String?,
    @JSONField(name = "number") val number: Int?,
    @JSONField(name = "onlineCount") val onlineCount: Int?,
    @JSONField(name = "ownerId") val ownerId: Int?,
    @JSONField(name = "sort") val sort: Int?,
    @JSONField(name = "status") val status: Any?,
    @JSONField(name = "tag") val tag: String? = "ROOM_TAG_PUBLIC",
    @JSONField(name = "type") val type: String?
) {
    override fun toString(): String =
        "LiveInfo(chatroomId=$chatroomId, coverUrl=$coverUrl" +
            ", desc=$desc" +
            "$id, name=$name, number=$number, onlineCount=$onlineCount, ownerId=$ownerId, " +
            "sort=$sort, status=$status, tag=$tag, type=$type"
}
