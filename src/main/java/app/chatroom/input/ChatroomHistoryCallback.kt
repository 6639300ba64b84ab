/*
 * Shows the fetched history, then adds a locally built welcome line. It hides loading, passes the
 * list to the view as a new load, and builds a payload of type 1. The payload carries the welcome
 * string resource, an empty URL and fixed text and background colours. That message goes into
 * MessageListCache under the same chat id.
 */
package app.chatroom.input

import app.buffer.AppMessage
import app.buffer.MessagePayload
import app.chat.message.item.BaseChatItem
import app.chat.messages.MessageListCache
import app.im.log.ChatToken
import app.request.RequestCallback2
import com.bellenor.coudui.R

/**
 * 展示聊天室历史消息并插入欢迎语
 */
class ChatroomHistoryCallback(
    private val presenter: ChatInputPresenter,
    private val chatId: String
) : RequestCallback2<List<BaseChatItem>> {
    /**
     * History failure hides loading, as an enter failure does.
     */
    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.view.hideLoading()
        presenter.view.showEnterError()
    }

    override fun onSuccess(chatMessages: List<BaseChatItem>) {
        presenter.view.hideLoading()
        presenter.view.updateMessages(chatMessages, true)
        // welcome is null when the presenter has no activity, and the payload is still built and
        // added.
        var welcome = presenter.activity?.getString(R.string.chatroom_message_welcome)
        var payload = MessagePayload(1).apply {
            text = welcome
            url = ""
            putAttr("textColor", "#333333")
            putAttr("backgroundColor", "#0D000000")
        }
        val token = ChatToken.create(chatId)
        val message = AppMessage(token, payload)
        // The welcome message is only added locally through MessageListCache; it is not sent
        // through MessageSendBuilder.
        MessageListCache.getInstance().onNewMessage(message, true)
    }
}
