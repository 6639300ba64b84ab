/*
 * Scrolls the message list to its last item, but only when the adapter holds more than one item;
 * with one item or none it does nothing.
 */
package app.chatroom.listener

import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

/**
 * 聊天室滚动的runnable
 */
class ChatRoomScrollRunnable(private val controller: ChatRoomViewController) : Runnable {

    override fun run() {
        if (controller.messageAdapter.itemCount > 1) {
            controller.viewBinding.messageRecyclerview.scrollToPosition(controller.messageAdapter.itemCount - 1)
        }
    }
}
