package com.obvovik.lanling.event.goddess

import app.charge.model.VideoCallConfig

import com.obvovik.base.event.EventWithRequestTag

/**
 *
 * 女神视频列表请求返回的收费设置
 */
class GoddessVideoListEvent(requestTag : Any, val chargeSetting: VideoCallConfig) : EventWithRequestTag(requestTag)
