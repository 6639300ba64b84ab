/*
 * Publishes each received UserLivesInfo into the view model's userLives through postValue.
 */
package com.obvovik.lanling.feature.live.vm

import com.obvovik.lanling.event.live.UserLivesInfo

class UserLivesConsumer(private val model: LiveRoomViewModel) : Function1<UserLivesInfo, Unit> {
    override fun invoke(it: UserLivesInfo) {
        model.userLives.postValue(it)
    }
}
