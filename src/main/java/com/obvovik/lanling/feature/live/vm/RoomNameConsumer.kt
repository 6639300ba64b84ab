/*
 * Publishes each received LiveRoomInfo into the view model's roomInfo through postValue.
 */
package com.obvovik.lanling.feature.live.vm

import com.obvovik.lanling.event.live.LiveRoomInfo

class RoomNameConsumer(private val model: LiveRoomViewModel) : Function1<LiveRoomInfo, Unit> {
    override fun invoke(it: LiveRoomInfo) {
        model.roomInfo.postValue(it)
    }
}
