/*
 * Holds a nullable result flag that fastjson maps from the "result" key.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class DataResult(
    @JSONField(name = "result")
    val result: Boolean?
)
