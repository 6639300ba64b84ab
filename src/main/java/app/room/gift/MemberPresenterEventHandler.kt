package app.room.gift

import app.chatroom.listener.FamilyMemberPresenter
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RoomShareMemberListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hands the room's member-list pages (RoomShareMemberListRequest) to the presenter that shows them.
 */
class MemberPresenterEventHandler(private val presenter: FamilyMemberPresenter) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomShareMemberListEvent) {
        presenter.onListEvent(event)
    }
}
