/*
 * Click handler that asks RoomData for the profile user's LantaRen status from source
 * "personal_homepage", passing a runnable that shows a fixed toast.
 */
package com.obvovik.lanling.feature.user

import android.view.View
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.feature.room.data.RoomData
import app.core.ToastHelper

class PersonalLantaRenRequest(private val event: UserHomePageEvent) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        // A new tag is made on each click, so this request is not grouped under the activity's
        // requestTag.
        val tag = Any()
        val userId = event.user.uid
        RoomData.getUserLantaRenStatus(tag, userId, "personal_homepage", RoomUnavailableTipAlt)
    }
    object RoomUnavailableTipAlt : Runnable {
        override fun run() {
            ToastHelper.getInstance().showToast("房间暂时无法进入哦～", true)
        }
    }
}
