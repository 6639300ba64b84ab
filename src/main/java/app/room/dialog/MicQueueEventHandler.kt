/*
 * Keeps the mic queue dialog in step with the server by turning bus events into queue fetches.
 * Clicking a queue entry sends MODIFY_SET_SEAT. Its ModifySetSeatEvent reply, like
 * ConfirmSetSeatEvent and RoomSetSeatEvent, triggers a WAIT_ROOM_QUEUE fetch, and the
 * WaitRoomQueueEvent or CancelRoomQueueEvent model that comes back is bound to the dialog. Every
 * request carries the dialog's request tag, which the handlers check before acting.
 * refetchingAfterError limits error recovery to one refetch in a row.
 */
package app.room.dialog

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.ConfirmSetSeatEvent
import com.obvovik.lanling.event.room.RoomSetSeatEvent
import com.obvovik.lanling.event.room.queue.CancelRoomQueueEvent
import com.obvovik.lanling.event.room.queue.MicQueueItemClickEvent
import com.obvovik.lanling.event.room.queue.ModifySetSeatEvent
import com.obvovik.lanling.event.room.queue.WaitRoomQueueEvent
import com.obvovik.lanling.feature.room.fragment.RoomMicQueueDialog
import app.font.ApiUrls
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MicQueueEventHandler internal constructor(val dialog: RoomMicQueueDialog) :
    SimpleEventHandler() {

    /**
     * True while a refetch started by an error is pending; a successful queue reply or the next
     * error clears it.
     */
    private var refetchingAfterError = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConfirmSetSeatEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        JsonEventRequest(dialog.requestTag, WaitRoomQueueEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.WAIT_ROOM_QUEUE)
            requestData.addQueryData("roomId", dialog.roomId)
            enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ModifySetSeatEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        JsonEventRequest(dialog.requestTag, WaitRoomQueueEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.WAIT_ROOM_QUEUE)
            requestData.addQueryData("roomId", dialog.roomId)
            enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WaitRoomQueueEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // A successful reply ends the error run, so a later error may refetch again.
        refetchingAfterError = false
        dialog.bindQueueState(event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CancelRoomQueueEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        dialog.bindQueueState(event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MicQueueItemClickEvent) {
        // This handler has no tag check, so a click event from any source starts a seat change.
        JsonEventRequest(dialog.requestTag, ModifySetSeatEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.MODIFY_SET_SEAT)
            requestData.addQueryData("userId", event.user.uid)
            requestData.addQueryData("roomId", dialog.roomId)
            requestData.addQueryData("action", event.action)
            enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomSetSeatEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        JsonEventRequest(dialog.requestTag, WaitRoomQueueEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.WAIT_ROOM_QUEUE)
            requestData.addQueryData("roomId", dialog.roomId)
            enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // Second error in a row. Example: error A sets the flag and refetches; if that fetch fails
        // too, error B clears the flag and stops here instead of looping, and a third error would
        // refetch once more.
        if (refetchingAfterError) {
            refetchingAfterError = false
            return
        }
        refetchingAfterError = true
        JsonEventRequest(dialog.requestTag, WaitRoomQueueEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.WAIT_ROOM_QUEUE)
            requestData.addQueryData("roomId", dialog.roomId)
            enqueue()
        }
    }
}
