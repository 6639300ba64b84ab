/*
 * Passes chat room member list events, which EventBus delivers on the main thread, to the member
 * list presenter's onListEvent.
 */
package app.chatroom.listener

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chatroom.ChatroomMemberListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 处理聊天室成员事件
 */
class ChatroomEventHandler(private val memberList: FamilyMemberPresenter) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatroomMemberListEvent) {
        memberList.onListEvent(event)
    }
}
