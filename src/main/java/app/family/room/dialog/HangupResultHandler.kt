/*
 * On the main thread, refreshes the fragment's list when a hangup result reports success; a
 * failure, or a presenter not yet set, causes no refresh.
 */
package app.family.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.FamilyLantaRenHangupResultEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HangupResultHandler(val fragment: FamilyLantaRenFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyLantaRenHangupResultEvent) {
        if (event.result) {
            fragment.presenter?.refresh()
        }
    }
}
