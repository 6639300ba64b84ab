/*
 * Generic response envelope mapped by fastjson field names: code, message, server time, extra data
 * and a typed data payload, all nullable; @Keep keeps the shrinker from removing these reflected
 * classes.
 */
package com.obvovik.lanling.event

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class BaseResponse<out D>(
    @JSONField(name = "code") val code: String?,
    @JSONField(name = "message") val message: String?,
    @JSONField(name = "serverTime") val serverTime: Long?,
    @JSONField(name = "extData") val extData: ExtData?,
    @JSONField(name = "data") val data: D?
) {

    @Keep
    data class ExtData(
        @JSONField(name = "remoteConfigHash") val remoteConfigHash: String?,
        @JSONField(name = "inDevMode") val inDevMode: Boolean?
    )
}
