/*
 * Takes the online list that getOnlineList loaded and publishes it to the view model's onlineInfo.
 */
package com.obvovik.lanling.feature.live.vm

import com.obvovik.lanling.event.live.LiveOnlineInfo

class OnlineListSuccessHandler(private val viewModel: LiveRoomViewModel) : (LiveOnlineInfo) -> Unit {
    override fun invoke(it: LiveOnlineInfo) {
        viewModel.onlineInfo.value = it
    }
}
