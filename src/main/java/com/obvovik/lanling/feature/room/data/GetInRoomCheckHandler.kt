/*
 * Handles the room entry check that RoomData.getInRoomCheck sends. When the response permits
 * entry, it builds an EnterRoomTask and gives that task to AudioStateManager together with the
 * room's channel id. Otherwise it opens the room list. Failure posts an error event under the
 * caller's tag. The from and showRedPacket values are kept on the handler only so that
 * EnterRoomTask and the room list can read them later.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.GetInRoomCheckEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.AudioStateManager
import app.context.CommonHelper
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GetInRoomCheckHandler(val requestTag: Any, val from: String?, val showRedPacket: Boolean) :
    RequestDefaultHandler<GetInRoomCheckEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): GetInRoomCheckEvent {
        val data = originData.optJson("data")
        return GetInRoomCheckEvent(requestTag, data)
    }

    override fun onRequestFail(mFailData: FailData) {
        // Failure only posts the error event, so no screen is opened.
        ErrorMessageEvent(requestTag, "").fail().post()
    }

    override fun onRequestFinish(event: GetInRoomCheckEvent) {
        super<RequestDefaultHandler>.onRequestFinish(event)
        // The activity is looked up when the response arrives. If none is returned, both branches
        // do nothing and the user stays where they were.
        val activity = CommonHelper.getActivity("App.getInstance()")
        if (event.permitted) {
            if (null != activity) {
                val channelId = event.channelId
                val task = EnterRoomTask(activity, this, event)
                // Resolves conflicts with the current audio state before entering the room
                AudioStateManager.fromSomewhere2AVRoom(channelId, task)
            }
        } else {
            // A refused check sends the user to the room list, with the same from value the check
            // was made with.
            if (null != activity) {
                Router.getInstance().openRoomList(activity, from)
            }
        }
    }
}
