/*
 * Provides one lazily and synchronously created anchor room; its constructor registers a new
 * RTCAnchorCallback in the inherited callback collection exactly once.
 */
package com.obvovik.lanling.live

import rtc.live.LiveRoomBase
import app.core.base.rtc.RTCAnchorCallback

/**
 * 主播端直播房间，创建时注册主播回调
 * */
class RTCAnchorLiveRoomImpl private constructor() : LiveRoomBase() {

    init {
        val listener = RTCAnchorCallback()


        rtcCallback.addCallback(listener)
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RTCAnchorLiveRoomImpl()
        }
    }
}
