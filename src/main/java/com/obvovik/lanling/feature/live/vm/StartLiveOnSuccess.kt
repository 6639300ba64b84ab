/*
 * Success callback that tries to open the live room from the returned info.
 */
package com.obvovik.lanling.feature.live.vm

import com.obvovik.lanling.event.live.LiveOpenInfo

internal class StartLiveOnSuccess(
        val viewModel: LiveRoomViewModel
) : (LiveOpenInfo) -> Unit {

    override fun invoke(liveOpenInfo: LiveOpenInfo) {
        // A false result means the room did not open, so loading is cleared here.
        if (!viewModel.openLiveRoom(liveOpenInfo)) {
            viewModel.dismissLoading()
        }
    }
}
