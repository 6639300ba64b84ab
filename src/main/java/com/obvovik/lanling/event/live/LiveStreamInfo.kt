package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

/**
 * 直播推流地址信息
 */
@Keep
data class LiveStreamInfo (
    /**
     * 主播的推流地址。
     */
    @JSONField(name = "pushUrl")
    val pushUrl: String?,
    /**
     * 观看者拉流的URL
     */
    @JSONField(name = "httpPullUrl")
    val httpPullUrl: String?,
    @JSONField(name = "hlsPullUrl")
    val hlsPullUrl: String?,
    @JSONField(name = "rtmpPullUrl")
    val rtmpPullUrl: String?,
    @JSONField(name = "channelId")
    val channelId: Int?
)
