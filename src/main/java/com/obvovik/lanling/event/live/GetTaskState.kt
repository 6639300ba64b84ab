/*
 * Fastjson-mapped nullable result flag; unlike DataResult, it is a var, so it can be reassigned
 * after parsing.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class GetTaskState(
    @JSONField(name = "result")
    var result: Boolean?
)
