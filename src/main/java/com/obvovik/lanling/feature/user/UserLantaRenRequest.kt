/*
 * Click handler that asks RoomData for the profile user's LantaRen status from source
 * "user_profile", passing a runnable that shows a fixed toast.
 */
package com.obvovik.lanling.feature.user

import android.view.View
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.feature.room.data.RoomData
import app.core.ToastHelper

class UserLantaRenRequest(private val boundEvent: UserHomePageEvent) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // A new tag is made on each click, so this request is not tied to any activity's
        // requestTag.
        val tag = Any()
        val userId = boundEvent.user.uid
        RoomData.getUserLantaRenStatus(
            tag,
            userId,
            "user_profile",
            RoomUnavailableTip
        )
    }

    object RoomUnavailableTip : Runnable {
        override fun run() {
            ToastHelper.getInstance().showToast("房间暂时无法进入哦～", true)
        }
    }
}
