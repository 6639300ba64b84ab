/*
 * Handles a fetch result: it either requests another page from MessageListCache or rebuilds and
 * delivers the conversation's items under the write lock.
 */
package app.chat.messages

import app.buffer.AppMessage
import app.chat.message.item.BaseChatItem

class LoadMessagesCallback(
    private val messageListCache: MessageListCache,
    private val messages: List<AppMessage>,
    private val conversationId: String,
    private val action: String,
    private val requireCount: Int,
    private val userCallback: app.request.RequestCallback2<List<BaseChatItem>>
) : lib.base.core.callback.ResultConsumer<Any?> {

    override fun accept(result: Any?) {
        val list = result as List<AppMessage>?
        if (messages.isNotEmpty() && list!!.size < 100) {
            // This branch runs when messages is non-empty and the result holds fewer than 100
            // entries, e.g. 40. The first message's displayTime anchors a repeat fetchMessages
            // call with the same arguments.
            val indicator = messages[0].displayTime
            messageListCache.fetchMessages(
                conversationId,
                action,
                indicator,
                requireCount,
                userCallback
            )
        } else {
            try {
                messageListCache.writeLock.lock()
                // Visible items are read before clearMessages, then time-merged, appended, sorted
                // and delivered while the lock is still held. Any throw, including one from
                // onSuccess, is only printed.
                val existingItems = messageListCache.getVisibleItems(conversationId)
                messageListCache.clearMessages(conversationId)
                val updatedItems = messageListCache.getAllItems(conversationId)
                updatedItems.addAll(MessageListCache.mergeTimeItemList(existingItems))
                updatedItems.sortWith(messageListCache.comparator)
                userCallback.onSuccess(updatedItems)
            } catch (th: Throwable) {
                th.printStackTrace()
            } finally {
                messageListCache.writeLock.unlock()
            }
        }
    }
}
