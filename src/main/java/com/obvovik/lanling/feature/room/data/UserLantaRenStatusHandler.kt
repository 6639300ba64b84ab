/*
 * Acts on a lookup of where a user is right now. If the user is in a voice room, it runs the room
 * entry check. If the user is in a live, it sends a join-live request handled by
 * JoinLiveRoomHandler. In every other case, it runs the caller's runnable. Failure posts an error
 * event and does not run the runnable.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.live.EnterLiveEvent
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.live.JoinLiveRoomHandler
import app.font.ApiUrls
import `in`.srain.cube.request.SimpleRequest
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class UserLantaRenStatusHandler(val requestTag: Any, val from: String?, val runnable: Runnable?) :
    RequestDefaultHandler<UserLantaRenInfoEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): UserLantaRenInfoEvent {
        val data = originData.optJson("data")
        return UserLantaRenInfoEvent(requestTag, data)
    }

    override fun onRequestFail(mFailData: FailData) {
        ErrorMessageEvent(requestTag, "").fail().post()
    }

    override fun onRequestFinish(event: UserLantaRenInfoEvent) {
        super<RequestDefaultHandler>.onRequestFinish(event)
        // A false result and a successful lookup with neither id both end in the runnable.
        if (event.result) {
            // The room id is checked first, so a user who shows up in both a room and a live is
            // taken to the room.
            if (event.roomId.isNotEmpty()) {
                RoomData.getInRoomCheck(requestTag, event.roomId, from)
            } else if (event.liveId.isNotEmpty()) {
                // JoinLiveRoomHandler receives an empty string in place of a null from.
                SimpleRequest(JoinLiveRoomHandler(requestTag, from ?: "")).also {
                    it.requestData.setRequestUrl(
                        ApiUrls.JOIN_LIVE_ROOM
                    )
                    it.requestData.addQueryData("liveId", event.liveId)
                    it.send()
                }
            } else {
                // The runnable is optional. When it is null, this case does nothing.
                runnable?.run()
            }
        } else {
            runnable?.run()
        }
    }
}
