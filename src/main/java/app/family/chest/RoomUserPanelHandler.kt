/*
 * Receives RoomUserPanelEvent from the event bus on the main thread, as a SimpleEventHandler
 * subclass with one subscriber method.
 */
package app.family.chest

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomUserPanelHandler : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomUserPanelEvent) {

    }
}
