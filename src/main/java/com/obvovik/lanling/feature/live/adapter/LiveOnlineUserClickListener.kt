/*
 * Turns a tap on an online user row into a LiveUserInfoEvent that carries the user converted with
 * toUser, then posts that event.
 */
package com.obvovik.lanling.feature.live.adapter

import android.view.View
import com.obvovik.lanling.event.SimpleUser
import com.obvovik.lanling.event.live.LiveUserInfoEvent
import com.obvovik.lanling.event.toUser

class LiveOnlineUserClickListener(private val item: SimpleUser) : Function1<View, Unit> {
    override fun invoke(view: View) {
        LiveUserInfoEvent(item.toUser()).post()
    }
}
