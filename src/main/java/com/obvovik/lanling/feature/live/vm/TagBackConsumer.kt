/*
 * Publishes each received LiveTagBack into the view model's tagBack through postValue.
 */
package com.obvovik.lanling.feature.live.vm

import com.obvovik.lanling.event.live.LiveTagBack

class TagBackConsumer(private val model: LiveRoomViewModel) : Function1<LiveTagBack, Unit> {
    override fun invoke(it: LiveTagBack) {
        model.tagBack.postValue(it)
    }
}
