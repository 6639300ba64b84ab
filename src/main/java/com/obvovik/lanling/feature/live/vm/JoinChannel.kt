/*
 * Packs token, channelId and uid into a function of the engine that joins that channel and returns
 * its result code.
 */
package com.obvovik.lanling.feature.live.vm

import com.netease.lava.nertc.sdk.NERtcEx

class JoinChannel(
    private val token: String,
    private val channelId: String,
    private val uid: Long
) : Function1<NERtcEx, Int> {
    override fun invoke(engine: NERtcEx): Int {
        return engine.joinChannel(token, channelId, uid)
    }
}
