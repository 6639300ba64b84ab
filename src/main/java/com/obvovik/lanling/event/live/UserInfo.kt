/*
 * A fastjson-mapped user summary in which every field is nullable, so partial JSON still binds.
 * Only maskedStatus can change later.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * Keep stops code shrinking from stripping the members that fastjson binds by reflection.
 */
@Keep
data class UserInfo(
        @JSONField(name = "maskedStatus") var maskedStatus: Boolean?,
        @JSONField(name = "freeUpSeatCount") val freeUpSeatCount: Int?,
        @JSONField(name = "id") val id: Long?,
        @JSONField(name = "name") val name: String?,
        @JSONField(name = "avatar") val avatar: String?
)
