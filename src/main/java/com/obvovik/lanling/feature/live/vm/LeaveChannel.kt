/*
 * Function of the engine that leaves the channel and returns its result code.
 */
package com.obvovik.lanling.feature.live.vm

import com.netease.lava.nertc.sdk.NERtcEx

object LeaveChannel : Function1<NERtcEx, Int> {
    override fun invoke(engine: NERtcEx): Int {
        return engine.leaveChannel()
    }
}
