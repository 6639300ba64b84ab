/*
 * Loads one page of messages for a conversation and folds it into MessageListCache. It returns
 * early if there is no page state or loadList yields null. Otherwise, under the write lock, it
 * keeps messages canShowToList accepts, turns them into chat items, keeps those isNewItem accepts,
 * merges time items, then appends and sorts.
 */
package app.chat.messages

import app.chat.message.item.BaseChatItem
import app.chat.message.item.ChatItemFactory
import app.permission.dialog.CollectionUtils
import app.ui.common.UserCache
import app.buffer.AppMessage
import java.util.Collections

class MessageLoadTask(
    private val messageListCache: MessageListCache,
    private val conversationId: String,
    private val action: Boolean,
    private val price: Int
) : Runnable {

    override fun run() {
        val loader = messageListCache.pageStates[conversationId]
        loader ?: return
        val messages = loader.loadList(conversationId, action, price)
            ?: return
        // hand the sender uids of the loaded messages to the user cache
        val tokens = CollectionUtils.mapToSet(messages, MessageKeyMapper.instance)
        UserCache.INSTANCE.loadUsers(tokens)
        messageListCache.writeLock.lock()
        try {
            val visibleMessages = CollectionUtils.filter(messages, MessageVisibilityFilter(messageListCache))
            val items = CollectionUtils.mapAndFilter(
                visibleMessages,
                io.reactivex.functions.Function<AppMessage, BaseChatItem> { ChatItemFactory.create(it) },
                ItemVisibilityFilter(messageListCache)
            )
            // getOrPut stores an empty list for a conversation with nothing cached yet, so the
            // first page has somewhere to go.
            val cachedItems = CollectionUtils.getOrPut(messageListCache.messageItems, conversationId, ArrayList())
            cachedItems.addAll(MessageListCache.mergeTimeItemList(items))
            Collections.sort(cachedItems, messageListCache.comparator)
        } catch (th: Throwable) {
            th.printStackTrace()
        } finally {
            messageListCache.writeLock.unlock()
        }
        // This runs after the lock is released, even if the locked block threw, so listeners hear
        // of every load that passes the early returns.
        messageListCache.notifyListUpdate(conversationId, action, false, -1)
    }
}
