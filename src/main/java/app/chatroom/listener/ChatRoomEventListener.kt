/*
 * Answers a refresh request on the member list by asking the chat presenter's member presenter to
 * reload; when that presenter is null nothing happens.
 */
package app.chatroom.listener

import app.widget.refresh.RefreshEvent
import app.widget.refresh.RefreshListener
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

/**
 * 聊天室成员列表刷新的监听
 */
class ChatRoomEventListener(private val controller: ChatRoomViewController) : RefreshListener {
    override fun onRefresh(event: RefreshEvent?) {
        controller.chatPresenter.memberPresenter?.refresh()
    }
}
