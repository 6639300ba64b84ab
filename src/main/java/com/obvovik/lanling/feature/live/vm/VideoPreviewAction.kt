/*
 * Starts or stops the local video preview on the RTC engine and returns the engine's result code.
 */
package com.obvovik.lanling.feature.live.vm

import com.netease.lava.nertc.sdk.NERtcEx

internal class VideoPreviewAction(
        val show: Boolean
) : (NERtcEx) -> Int {

    override fun invoke(rtcEx: NERtcEx): Int {
        return if (show) {
            rtcEx.startVideoPreview()
        } else {
            rtcEx.stopVideoPreview()
        }
    }
}
