/*
 * Error callback for starting a live room that only hides the loading indicator.
 */
package com.obvovik.lanling.feature.live.vm

internal class StartLiveOnError(
        val viewModel: LiveRoomViewModel
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.dismissLoading()
    }
}
