/*
 * Toggles the clicked view's selected state and sends that state to the server as the mute flag
 * for the current user in the controller's room.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import app.ui.common.UserData
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.MuteSelfVoiceEvent

class MuteSelfVoiceClickListener(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        // The flip happens before the request is built, so the mute value sent is the new state.
        // The request is tied to the controller's request tag and to MuteSelfVoiceEvent.
        view.isSelected = !view.isSelected
        val request = JsonEventRequest(controller.requestTag, MuteSelfVoiceEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.MUTE_SELF_VOICE)
        requestData.addQueryData("userId", UserData.getInstance().uid)
        requestData.addQueryData("roomId", controller.roomId)
        requestData.addQueryData("mute", view.isSelected)
        request.enqueue()
    }
}
