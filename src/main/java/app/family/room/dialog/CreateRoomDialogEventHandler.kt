/*
 * Routes main-thread event-bus events to CreateRoomOrLiveBottomDialog and drops any event whose
 * request tag is not the dialog's own requestTag. A matching successful family join application
 * dismisses the dialog, while a matching profile event passes the filter but changes nothing.
 */
package app.family.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyProfileEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateRoomDialogEventHandler(
    val fragment: CreateRoomOrLiveBottomDialog
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyProfileEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyApplyJoinEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }

        if (event.result) {
            fragment.dismissDialog()
        }
    }
}
