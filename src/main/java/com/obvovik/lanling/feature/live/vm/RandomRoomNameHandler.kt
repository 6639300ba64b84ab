package com.obvovik.lanling.feature.live.vm

import com.obvovik.lanling.event.live.LiveRoomRandom

/**
 * Publishes a freshly fetched random room name to [LiveRoomViewModel.roomRandom].
 */
class RandomRoomNameHandler(
    private val viewModel: LiveRoomViewModel,
) : Function1<LiveRoomRandom, Unit> {
    /**
     * Overwrites any earlier name; only the latest fetch is kept.
     */
    override fun invoke(data: LiveRoomRandom) {
        viewModel.roomRandom.value = data
    }
}
