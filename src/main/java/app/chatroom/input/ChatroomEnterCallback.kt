/*
 * Handles the reply to the IM chatroom enter request. On success it marks the conversation open
 * and asks MessageListCache for messages up to the current server time, with a count argument of
 * 100, handing the result to ChatroomHistoryCallback. On failure it hides the loading view and
 * shows the enter error.
 */
package app.chatroom.input

import app.cache.ConversationManager
import app.chat.messages.MessageListCache
import app.family.data.ChatroomBrief
import app.family.data.FamilyRoomData
import app.request.RequestCallback2
import time.ServerClock

/**
 * 进入聊天室成功后加载历史消息
 */
class ChatroomEnterCallback(
    private val chatroomInfo: ChatroomBrief,
    private val presenter: ChatInputPresenter,
    roomData: FamilyRoomData
) : RequestCallback2<String> {
    /**
     * Enter failure hides loading and shows the error.
     */
    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.view.hideLoading()
        presenter.view.showEnterError()
    }

    override fun onSuccess(roomId: String) {
        val handler = presenter.handler
        ConversationManager.instance.onConversationOpen(handler?.chatToken)
        // The upper bound comes from ServerClock rather than the device clock, so history is
        // requested up to the server's notion of now.
        val endTime = ServerClock.getInstance().currentTime().time
        // 加载数据
        MessageListCache.getInstance().fetchMessages(
            chatroomInfo.chatId, roomId, endTime, 100,
            ChatroomHistoryCallback(presenter, chatroomInfo.chatId)
        )
    }
}
