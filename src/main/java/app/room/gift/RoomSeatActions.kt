/*
 * Listens to a two-button seat dialog. The secondary button sends a seat cancel request and the
 * primary button sends a seat confirm request. Both requests carry the controller's roomId and
 * requestTag.
 */
package app.room.gift

import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.ConfirmSetSeatEvent
import com.obvovik.lanling.feature.room.controller.RoomViewController
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.font.ApiUrls

class RoomSeatActions(private val controller: RoomViewController) : LanLingNormalDialog.SimpleActionListener() {

    override fun onSecondaryClick() {
        // The cancel result is parsed as a NoReceiverJsonEvent, and nothing here reads it.
        JsonEventRequest(controller.requestTag, NoReceiverJsonEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.LANLING_ROOM_SEAT_CANCEL
            requestData.addQueryData("roomId", controller.roomId)
            enqueue()
        }
    }

    override fun onPrimaryClick() {
        // Only the confirm request produces a ConfirmSetSeatEvent, tagged with the controller's
        // requestTag.
        JsonEventRequest(controller.requestTag, ConfirmSetSeatEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.LANLING_ROOM_SEAT_CONFIRM
            requestData.addQueryData("roomId", controller.roomId)
            enqueue()
        }
    }
}
