/*
 * Holds one live channel record that fastjson fills from the JSON keys named in each JSONField;
 * every field is nullable, so a missing key stays null.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveChannelInfo(
    @JSONField(name = "id") val id: Int?,
    @JSONField(name = "channelId") val channelId: Int?,
    @JSONField(name = "cid") val cid: String?,
    @JSONField(name = "scene") val scene: String?,
    @JSONField(name = "status") val status: String?
) {
    override fun toString(): String =
        "LiveChannelInfo(id=$id, channelId=$channelId" +
            "$cid, scene=$scene, status=$status"
}
