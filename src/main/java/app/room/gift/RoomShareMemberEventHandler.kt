/*
 * Receives room share member list events from EventBus on the main thread and passes each one
 * unchanged to RoomMemberList.onListEvent.
 */
package app.room.gift

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RoomShareMemberListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomShareMemberEventHandler(private val roomMemberList: RoomMemberList) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomShareMemberListEvent) {
        roomMemberList.onListEvent(event)
    }
}
