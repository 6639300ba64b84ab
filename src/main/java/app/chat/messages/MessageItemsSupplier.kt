/*
 * Turns a batch of messages into chat items under MessageListData's write lock and appends them to
 * that chat's cached list, then returns that list. The senders are loaded into UserCache first,
 * before the lock is taken. Messages that fail canShowToList are skipped. On any exception it
 * returns an empty list, and the lock is released on every path.
 */
package app.chat.messages

import app.util.ListUtil
import app.ui.common.UserCache
import app.buffer.AppMessage
import app.permission.dialog.CollectionUtils
import app.chat.message.item.BaseChatItem
import app.chat.message.item.ChatItemFactory
import lib.base.core.callback.ConditionSupplier
import java.util.Collections

class MessageItemsSupplier(val cache: MessageListData,
                           val messages: List<AppMessage>,
                           val chatId: String) : ConditionSupplier<Any> {
    override fun get(): Any {
        UserCache.INSTANCE.loadUsers(ListUtil.mapToSet(messages, MessageKeyMapper.instance))
        try {
            cache.writeLock.lock()
            val items = CollectionUtils.getOrPut(cache.messageItems,
                    chatId, mutableListOf())
            items.addAll(messages.filter { cache.canShowToList(it) }
                    .map { ChatItemFactory.create(it, false) })
            return items
        } catch (ex: Throwable) {
            ex.printStackTrace()
        } finally {
            cache.writeLock.unlock()
        }

        return Collections.emptyList<BaseChatItem>()

    }
}
