/*
 * Receives bus events on the main thread on behalf of one recommendation dialog. A recommendation
 * event is bound into the dialog. A room-by-owner result either dismisses the dialog on failure or
 * starts an in-room check for the returned room.
 */
package app.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RecommendRoomEvent
import com.obvovik.lanling.event.room.RoomByOwnerEvent
import com.obvovik.lanling.feature.room.data.RoomData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendEventHandler constructor(private val fragment: RecommendDialogFragment) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecommendRoomEvent) {
        RecommendDialogFragment.bindRecommend(fragment, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomByOwnerEvent) {
        // Only events carrying this dialog's requestTag pass; events from any other request are
        // ignored.
        if (!event.isNotFromThisRequestTag(fragment.requestTag)) {
            if (event.isFailed) {
                fragment.dismiss()
                return
            }
          // The in-room check reuses the same tag and is issued only when the event succeeded.
          RoomData.getInRoomCheck(
                    fragment.requestTag, event.RoomVO.roomId, "voice_room_recommend"
                )
        }
    }
}
