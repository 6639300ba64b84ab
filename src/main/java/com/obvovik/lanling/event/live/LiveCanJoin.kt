/*
 * Fastjson-mapped reply whose six fields are all nullable, so each needs a null check; liveInfo is
 * parsed as a nested LiveInfo object, and @Keep retains the class through shrinking.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveCanJoin(
    @JSONField(name = "play")
    val play: Boolean?,
    @JSONField(name = "result")
    val result: Boolean?,
    @JSONField(name = "message")
    val message: String?,
    @JSONField(name = "liveInfo")
    val liveInfo: LiveInfo?,
    @JSONField(name = "url")
    val url: String?,
    @JSONField(name = "onAttach")
    val onAttach: Boolean?
)
