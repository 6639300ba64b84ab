/*
 * Holds the in-memory message list for each open chat. A map from chat id to BaseChatItem lists
 * holds messages with TimeItem separators, all guarded by one read/write lock, and a
 * ConversationLoader per chat does the paging. Loads run on a shared paging executor: they build
 * items from AppMessages, add time separators, sort with MessageComparator and post a
 * MessageListUpdateEvent that carries only the visible items. Incoming and edited messages come
 * through onNewMessage and updateMessage, which ignore chats that are not open.
 */
package app.chat.messages

import android.util.Log
import app.util.ListUtil
import app.ui.common.UserCache
import app.im.log.ChatToken
import app.im.log.ImCallback
import app.core.im.api.message.MessageApi
import app.cache.ConversationManager as ChatManager
import app.cache.ConversationLoader
import app.cache.MessageProcessor
import app.cache.ConversationCache as VendorConversationCache
import app.buffer.AppMessage
import app.permission.dialog.CollectionUtils
import app.chat.message.item.BaseChatItem
import app.chat.message.item.ChatItemFactory
import app.chat.message.item.TimeItem
import app.chat.message.type.PhotoMessage
import app.chat.message.model.PictureMessage
import com.obvovik.im.datamodel.exception.IMException
import com.obvovik.im.log.IMLogClient
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import app.threading.AppExecutors
import lib.base.core.util.task.TaskRunner
import app.request.RequestCallback2
import logging.LogEvent
import app.threading.ThreadMonitor
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock

class MessageListData {
    /**
     * Each list holds messages and TimeItems and is re-sorted with comparator after insertions.
     * Read it only under readLock and change it only under writeLock.
     */
    val messageItems = LinkedHashMap<String, MutableList<BaseChatItem>>()
    /**
     * Paging state for each chat. Each loader is created with the repository value at the time it
     * is created.
     */
    val pageStates = LinkedHashMap<String, ConversationLoader>() // key: chatId

    /**
     * Both locks come from one ReentrantReadWriteLock, so many readers can run together while a
     * writer runs alone. MessageItemsSupplier also takes writeLock from outside this class.
     */
    val readLock: Lock
    val writeLock: Lock
    val executor: ThreadPoolExecutor
    var repository: MessageProcessor? = null

    constructor() {
        val rwLock = ReentrantReadWriteLock()
        readLock = rwLock.readLock()
        writeLock = rwLock.writeLock()

        executor = AppExecutors.newExecutor("cp-paging-executor-pool-", 0, 1)
    }

    companion object {
        @JvmField
        val instance = MessageListData()

        @JvmStatic
        fun getInstance(): MessageListData = instance

        /**
         * True when next is null, and false when item is null or either item is a TimeItem.
         * Otherwise it is true only when item's displayTime is more than 120000 ms later than
         * next's. For example, 10:05:00 against 10:02:30 gives 150000, so the result is true. An
         * item older than next gives a negative gap, so the result is false.
         */
        fun shouldShowTime(item: BaseChatItem?,
                           next: BaseChatItem?): Boolean {
            if (next == null) {
                return true
            }
            if (item == null) {
                return false
            }

            if (item is TimeItem || next is TimeItem) {
                return false
            }
            // a time item is shown only when the gap exceeds two minutes
            if (item.message.displayTime - next.message.displayTime <= 120000) {
                return false
            }
            return true
        }

        /**
         * Walks the input from last to first, so the result comes out in reverse order. Each item
         * is compared with the item after it in the input. Because next starts as null, the last
         * input item always gets a TimeItem when its displayTime is positive.
         * loadMessageListWithSearchMessageId sorts the merged result again afterwards.
         */
        fun mergeTimeItemList(items: List<BaseChatItem>): MutableList<BaseChatItem> {
            var next: BaseChatItem? = null
            val result = ArrayList<BaseChatItem>()
            val iter = items.listIterator(items.size)
            while(iter.hasPrevious()) {
                val item = iter.previous()
                if (shouldShowTime(item, next)) {
                    val message = item.message
                    if (message.displayTime > 0) {
                        result.add(TimeItem(message))
                    }
                }
                result.add(item)
                next = item
            }
            return result
        }
    }

    /**
     * Clears the chat's items before queuing the MessageLoadTask, so the load for idx starts from
     * an empty list.
     */
    fun loadAroundIndex(chatId: String, idx: Int) {
        pageStates[chatId] = CollectionUtils.getOrPut(pageStates, chatId, ConversationLoader(repository))
        clearMessages(chatId)
        executor.execute(MessageLoadTask(this, chatId, true, idx))
        ThreadMonitor.reportPoolStats(executor, "cp-paging-executor-pool-");
    }

    fun loadMessageListWithSearchMessageId(chatId: String, messageId: String) {
        val loader = CollectionUtils.getOrPut(pageStates, chatId, ConversationLoader(repository))
        pageStates[chatId] = loader
        clearMessages(chatId)
        // If loadAround returns null, nothing is added and no event is posted.
        executor.execute {
            loader.loadAround(chatId, messageId)?.let { wrapper ->
                val messages = wrapper.messages
                val total = wrapper.total
                val jumpMessageId = messageId

                // Senders are loaded before the write lock is taken, so this work does not block
                // readers.
                UserCache.INSTANCE.loadUsers(ListUtil.mapToSet(messages, Function<AppMessage, String> { it.senderUid }))
                writeLock.lock()
                try {
                    val shownMessages = ListUtil.filterList(messages, Predicate<AppMessage> { canShowToList(it) })
                    // isNewItem takes the read lock while this thread holds the write lock.
                    // ReentrantReadWriteLock allows this, and it drops items that are already in
                    // the list.
                    val newItems = ListUtil.mapFilterList(shownMessages,
                            Function<AppMessage, BaseChatItem> { ChatItemFactory.create(it, false) },
                            Predicate<BaseChatItem> { isNewItem(it) })

                    val chatItems = CollectionUtils.getOrPut(messageItems, chatId, mutableListOf())
                    val timeItems = mergeTimeItemList(newItems)
                    chatItems.addAll(timeItems)
                    Collections.sort(chatItems, comparator)
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                } finally {
                    writeLock.unlock()
                }

                // This runs after the lock is released. The event is posted only if the chat is
                // still open, and localOnly messages are left out.
                val items = getVisibleItems(chatId)
                ChatManager.instance.findOpenChat(chatId)?.let {
                    MessageListUpdateEvent(it, items, true, true, total, jumpMessageId).post()
                }
            }
        }
        ThreadMonitor.reportPoolStats(executor, "cp-paging-executor-pool-");
    }

    fun isChatOpen(chatToken: ChatToken): Boolean {
        return ChatManager.instance.isDuplicateOpenChat(chatToken)
    }

    /**
     * Does nothing for chats that are not open. Otherwise it empties the items and rewinds the
     * loader, and when notify is set it posts the now-empty list.
     */
    fun resetChat(chatId: String, notify: Boolean) {
        if (!ChatManager.instance.isChatOpen(chatId)) {
            return
        }

        clearMessages(chatId)
        pageStates[chatId]?.reset()

        if (notify) {
            notifyListUpdate(chatId)
        }

    }

    fun loadNextPage(chatId: String) {
        // Runs on the same paging executor as the other loads.
        executor.execute(MessageLoadTask(this, chatId, false, 20))
        ThreadMonitor.reportPoolStats(executor, "cp-paging-executor-pool-")
    }

    /**
     * Posts only when findOpenChat finds the chat. The items sent exclude localOnly messages.
     */
    fun notifyListUpdate(chatId: String,
                         isNewMessage: Boolean = false,
                         isLastPage: Boolean = false,
                         newMessageIdx: Int = -1) {
        val items = getVisibleItems(chatId)
        ChatManager.instance.findOpenChat(chatId)?.let {
            MessageListUpdateEvent(it, items, isNewMessage, isLastPage, newMessageIdx).post()
        }
    }

    fun clearMessages(chatId: String) {
        writeLock.lock()
        try {
            // Empties the list in place and keeps the map entry, so anyone holding the list sees
            // it cleared.
            messageItems[chatId]?.clear()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        } finally {
            writeLock.unlock()
        }
    }

    fun fetchMessages(chatId: String, roomId: String, mid: Long,
                      page: Int, callback: RequestCallback2<List<BaseChatItem>>) {
        // On failure the callback gets the exception. On success, MessageItemsSupplier builds and
        // appends the items off the calling thread, and LoadMessagesCallback receives the result.
        MessageApi.fetchMessages(roomId, page, mid, 2, object : ImCallback<List<AppMessage>?> {
            override fun onResult(success: Boolean, result: List<AppMessage>?, exception: IMException?) {
                @Suppress("UNCHECKED_CAST")
                val messages = result as List<AppMessage>?
                if (!success) {
                    callback.onError(exception)
                } else  {
                    val loadCallback = LoadMessagesCallback(this@MessageListData, messages!!, chatId, roomId, page, callback)
                    TaskRunner.runAsync(MessageItemsSupplier(this@MessageListData, messages, chatId), loadCallback)
                }
            }
        })
    }

    fun isNewItem(item: BaseChatItem): Boolean {
        readLock.lock()
        try {
            // A chat with no list yet counts every item as new. Otherwise, contains decides by
            // BaseChatItem equality.
            val chatItems = messageItems[item.message.chatToken.chatId] ?: return true
            return !chatItems.contains(item)
        } finally {
            readLock.unlock()
        }
    }

    fun canShowToList(message: AppMessage): Boolean {
        // payload type 2 is never shown in the message list
        return message.payload.type != 2
    }

    /**
     * Replaces the first non-time item whose message equals the given one, then re-sorts, because
     * the new version may have a different displayTime. If no item matches, nothing changes, but
     * an update is still posted.
     */
    fun updateMessage(message: AppMessage) {
        if (!isChatOpen(message.chatToken)) {
            return
        }

        writeLock.lock()
        try {
            val items = CollectionUtils.getOrPut(messageItems,
                    message.chatToken.chatId, mutableListOf())
            for (idx in items.indices) {
                val chatItem = items[idx]
                if (chatItem is TimeItem) {
                    continue
                }
                if (chatItem.message == message) {
                    items[idx] = ChatItemFactory.create(message, false)
                    Collections.sort(items, comparator)
                    break
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        } finally {
            writeLock.unlock()
        }

        val chatId = message.chatToken.chatId
        notifyListUpdate(chatId)
    }

    fun onNewMessage(message: AppMessage, isReceive: Boolean) {
        val chatToken = message.chatToken
        if (!isChatOpen(chatToken)) {
            val event = LogEvent("im-stream")
            event.put("op", "onNewMessageLoad.isNotOpen")
            event.put("message", message)
            event.put("chatToken", message.chatToken)
            event.put("isReceive", isReceive)
            IMLogClient.instance.log(event)
            return
        }
        // This repeats the canShowToList test inline, so the two must change together.
        if (!(message.payload.type != 2)) {
            val event = LogEvent("im-stream")
            event.put("op", "onNewMessageLoad.canNotShow")
            event.put("message", message)
            IMLogClient.instance.log(event)
            return
        }
        // The item is created in live-room mode only when the cached conversation type is
        // LIVEROOM. When no conversation is cached, it uses false.
        val item = ChatItemFactory.create(message, VendorConversationCache.instance.getUniqueById(message.chatToken.chatId)?.let { it.conversationType == "LIVEROOM" } ?: false)
        // Each way this method can return early is logged to IMLogClient under its own op name.
        if (!isNewItem(item)) {
            val event = LogEvent("im-stream")
            event.put("op", "onNewMessageLoad.isNotContains")
            event.put("message", message)
            IMLogClient.instance.log(event)
            return
        }
        writeLock.lock()
        try {
            val items = CollectionUtils.getOrPut(messageItems,
                    message.chatToken.chatId, mutableListOf())
            // The new item is compared with the current last item. For example, if the last item
            // is at 10:00:00 and the new one is at 10:03:00, the gap is 180000 ms, which is over
            // the limit, so a TimeItem is added. An empty list also gets one.
            if (shouldShowTime(item, ListUtil.getLastItem(items)) && message.displayTime > 0) {
                items.add(TimeItem(message))
            }

            items.add(item)
            Collections.sort(items, comparator)
        } catch(ex: Throwable) {
            val event = LogEvent("im-stream")
            event.put("op", "onNewMessageLoad.throw")
            event.put("message", message)
            event.put("t", Log.getStackTraceString(ex))
            IMLogClient.instance.log(event)
            ex.printStackTrace()
        } finally {
            writeLock.unlock()
        }

        val chatId = message.chatToken.chatId
        // The update is posted after the lock is released and is flagged as a new message.
        notifyListUpdate(chatId, isNewMessage = true)
    }

    /**
     * Returns the stored list without taking any lock.
     */
    fun getAllItems(chatId: String): MutableList<BaseChatItem> {
        return CollectionUtils.getOrPut(messageItems, chatId, mutableListOf())
    }

    /**
     * Returns an empty list for an unknown chat or when filtering throws.
     */
    fun getVisibleItems(chatId: String): List<BaseChatItem> {
        readLock.lock()
        try {
            return ListUtil.filterList(
                    messageItems[chatId] ?: mutableListOf(),
                    VisibleItemFilter.instance)
        } catch(ex: Throwable) {
            ex.printStackTrace()
        } finally {
            readLock.unlock()
        }

        return mutableListOf()
    }

    /**
     * Collects entries in list order: url for PictureMessage items and localPath for PhotoMessage
     * items. All other items are skipped.
     */
    fun getImageUrls(chatId: String): ArrayList<String> {
        val list = ArrayList<String>()
        getVisibleItems(chatId).forEach {
            if (it is PictureMessage) {
                list.add(it.url)
            } else if (it is PhotoMessage) {
                list.add(it.localPath)
            }
        }
        return list
    }

    class ItemIndex(val index: Int, val item: BaseChatItem)

    /**
     * The index points into the full list, which includes TimeItems and localOnly items, not into
     * the visible list. No lock is taken.
     */
    fun findItemIndex(message: AppMessage): ItemIndex? {
        val items = CollectionUtils.getOrPut(messageItems,
                message.chatToken.chatId, mutableListOf())
        for (idx in 0 until items.size) {
            val chatItem = items[idx]
            if (chatItem is TimeItem) {
                continue
            }
            if (chatItem.message == message) {
                return ItemIndex(idx, chatItem)
            }
        }
        return null
    }

    /**
     * Hides messages marked localOnly from anything posted or returned as visible.
     */
    class VisibleItemFilter : Predicate<BaseChatItem> {
        companion object {
            val instance = VisibleItemFilter()
        }

        override fun test(item: BaseChatItem): Boolean {
            return !item.message.localOnly
        }
    }

    /**
     * Sorts by displayTime first, then by message id. If both are equal, a TimeItem comes before
     * its message. For example, a TimeItem and its message with the same time and id compare as
     * -1, so the separator sits directly above the message.
     */
    class MessageComparator : Comparator<BaseChatItem> {
        override fun compare(left: BaseChatItem, right: BaseChatItem): Int {
            var cmp = left.message.displayTime.compareTo(right.message.displayTime)
            if (cmp == 0) {
                cmp = left.message.id.compareTo(right.message.id)
                if (cmp == 0) {
                    if (right is TimeItem && left !is TimeItem) {
                        return 1
                    } else if (left is TimeItem && right !is TimeItem) {
                        return -1
                    } else {
                        return 0
                    }
                }
            }
            return cmp
        }
    }

    /**
     * One shared instance used by every sort in this class.
     */
    val comparator = MessageComparator()
}
