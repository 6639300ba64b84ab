/*
 * Handles the recommended-room request sent by RoomData.gotoRecommendRoom. When a room id comes
 * back, it chains into a second request, the regular entry check. When no room id comes back, it
 * opens the room list. Failure posts an error event under the caller's tag.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.GetRecommendRoomEvent
import com.obvovik.lanling.router.Router
import app.context.CommonHelper
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GotoRecommendRoomHandler(val requestTag: Any) :
    RequestDefaultHandler<GetRecommendRoomEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): GetRecommendRoomEvent {
        val data = originData.optJson("data")
        return GetRecommendRoomEvent(requestTag, data)
    }

    override fun onRequestFail(mFailData: FailData) {
        ErrorMessageEvent(requestTag, "").fail().post()
    }

    override fun onRequestFinish(event: GetRecommendRoomEvent) {
        super<RequestDefaultHandler>.onRequestFinish(event)
        val activity = CommonHelper.getActivity("App.getInstance()")
        // isNullOrBlank treats a missing, empty or whitespace-only room id the same way: no room
        // was recommended.
        if (event.roomId.isNullOrBlank()) {
            if (null != activity) {
                Router.getInstance().openRoomList(activity, event.from)
            }
        } else {
            // The entry check takes from off the event and leaves showRedPacket at its default of
            // false. Its own handler then decides between entering the room and showing the room
            // list, and this handler needs no activity for that.
            RoomData.getInRoomCheck(requestTag, event.roomId, event.from)
        }
    }
}
