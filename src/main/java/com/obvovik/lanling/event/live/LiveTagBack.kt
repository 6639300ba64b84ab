/*
 * Fastjson-mapped holder of a url, tag and timestamp; onAttach defaults to false when a caller
 * omits it.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveTagBack(
    @JSONField(name = "url")
    var url: String?,
    @JSONField(name = "tag")
    var tag: String?,
    @JSONField(name = "onAttach")
    var onAttach: Boolean? = false,
    @JSONField(name = "timestamp")
    var timestamp: Long?
)
