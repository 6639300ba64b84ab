/*
 * Builds a request to the blessed-board URL with the board type as the `boardType` query parameter
 * and enqueues it. The response is typed as ActivityBlessedBoardEvent, the event
 * BlessedBoardEventHandler subscribes to, so the caller gets nothing back directly.
 */
package app.activity.blessedboard

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.temp.ActivityBlessedBoardEvent
import `in`.srain.cube.request.RequestData

object BlessedBoardRequest {
    @JvmStatic
    fun sendBlessedBoardRequest(requestTag: Any, boardType: String) {
        val request = JsonEventRequest(requestTag, ActivityBlessedBoardEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.ACTIVITY_BLESSED_BOARD)
            requestData.addQueryData("boardType", boardType)
        }
        request.enqueue()
    }
}
