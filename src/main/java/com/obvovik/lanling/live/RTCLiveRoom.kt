package com.obvovik.lanling.live

import com.netease.lava.nertc.sdk.NERtcEx

abstract class RTCLiveRoom {
    /**
     * Lazily created once per room, so every listener added through it shares one dispatcher.
     */
    internal val rtcCallback by lazy { MyNERtcCallbackCollection() }

    /**
     * Null until a room assigns its engine, and again after teardown released it.
     */
    var rtcEx: NERtcEx? = null
}
