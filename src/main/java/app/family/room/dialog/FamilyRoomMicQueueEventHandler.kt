/*
 * Keeps FamilyRoomMicQueueDialog's waiting list in step with the server. An item click sends a
 * queue action for the clicked user. The CommonRoomInfoEvent response, a RoomSetSeatEvent, or a
 * tagged error each trigger a reload of the wait queue for the companion's familyId. The resulting
 * WaitRoomQueueEvent is then handed to updateMicQueue.
 */
package app.family.room.dialog

import app.font.ApiUrls
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.room.CommonRoomInfoEvent
import com.obvovik.lanling.event.family.room.MicQueueItemClickEvent
import com.obvovik.lanling.event.family.room.RoomSetSeatEvent
import com.obvovik.lanling.event.family.room.WaitRoomQueueEvent
import com.obvovik.lanling.feature.family.fragment.room.FamilyRoomMicQueueDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyRoomMicQueueEventHandler(
    val fragment: FamilyRoomMicQueueDialog
) : SimpleEventHandler() {

    /**
     * Set when an error triggers a reload and cleared by the next queue response, so a reload that
     * fails again is not retried and at most one error-driven reload runs until a queue arrives.
     */
    private var reloadAfterErrorPending = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonRoomInfoEvent) {
        // Unlike the error handler, this one has no request-tag check, so any CommonRoomInfoEvent
        // posted on the bus triggers a reload.
        JsonEventRequest<WaitRoomQueueEvent>(fragment.requestTag, WaitRoomQueueEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_WAIT_QUEUE)
            requestData.addQueryData("familyId", FamilyRoomMicQueueDialog.familyId)
        }.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WaitRoomQueueEvent) {
        reloadAfterErrorPending = false
        FamilyRoomMicQueueDialog.updateMicQueue(fragment, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MicQueueItemClickEvent) {
        JsonEventRequest<CommonRoomInfoEvent>(fragment.requestTag, CommonRoomInfoEvent::class.java).apply {
            requestData.apply {
                setRequestUrl(ApiUrls.FAMILY_ROOM_MIC_QUEUE_ACTION)
                addQueryData("toUserId", event.user.uid)
                addQueryData("familyId", FamilyRoomMicQueueDialog.familyId)
                // The action value comes straight from the clicked item, and the server's reply is
                // parsed as a CommonRoomInfoEvent, which the first handler turns into a reload.
                addQueryData("action", event.action)
            }
        }.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomSetSeatEvent) {
        JsonEventRequest<WaitRoomQueueEvent>(fragment.requestTag, WaitRoomQueueEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_WAIT_QUEUE)
            requestData.addQueryData("familyId", FamilyRoomMicQueueDialog.familyId)
        }.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag) || reloadAfterErrorPending) {
            return
        }
        reloadAfterErrorPending = true
        JsonEventRequest<WaitRoomQueueEvent>(fragment.requestTag, WaitRoomQueueEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_WAIT_QUEUE)
            requestData.addQueryData("familyId", FamilyRoomMicQueueDialog.familyId)
        }.enqueue()
    }
}
