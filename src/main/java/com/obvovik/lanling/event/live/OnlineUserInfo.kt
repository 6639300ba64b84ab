/*
 * Fastjson-mapped page of online users: a count, a SimpleUser list, and the hasNext, lastObjectId,
 * num and start paging fields, all nullable.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.obvovik.lanling.event.SimpleUser

@Keep
data class OnlineUserInfo(
    val onlineCount: Int?,
    @JSONField(name = "hasNext")
    val hasNext: Boolean?,
    @JSONField(name = "lastObjectId")
    val lastObjectId: Any?,
    @JSONField(name = "list")
    val list: List<SimpleUser>?,
    @JSONField(name = "num")
    val num: Int?,
    @JSONField(name = "start")
    val start: Int?
)
