package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

/**
 * 名字
 */
@Keep
data class LiveRoomRandom (
    @JSONField(name = "name")
    val name: String?
)
