/*
 * Pairs an online count with one user's info, mapped by fastjson; either field may be null.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveOnlineInfo(
        @JSONField(name = "onlineCount") val onlineCount: Int?,
        @JSONField(name = "userInfo") val userInfo: OnlineUserInfo?
)
