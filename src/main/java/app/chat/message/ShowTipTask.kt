package app.chat.message

import app.buffer.AppMessage
import app.chat.message.model.MediaMessage
import app.chat.messages.MessageListCache
import app.permission.dialog.CollectionUtils

/**
 * Runnable that lets the first unplayed media item after the message play by itself, only while
 * its chat is open.
 */
class ShowTipTask constructor(message: AppMessage) : Runnable {
    @JvmField
    val message: AppMessage = message

    override fun run() {
        val cache: MessageListCache = MessageListCache.instance
        if (cache.isChatOpen(message.chatToken)) {
            // The item list is read and changed under the cache write lock, and the finally block
            // always releases it.
            cache.writeLock.lock()
            try {
                val itemWrapper = cache.findItemIndex(message)
                if (itemWrapper != null) {
                    // getOrPut keeps this an empty list, not null, for a chat with no items, so
                    // the loop just does nothing.
                    val items = CollectionUtils.getOrPut(
                        cache.messageItems,
                        message.chatToken.chatId,
                        ArrayList()
                    )
                    // Let the first media message after this one play by itself if it is unplayed
                    for (i in itemWrapper.index + 1 until items.size) {
                        val item = items[i]
                        if (item is MediaMessage) {
                            // Only an item still showing its unplayed tip is set to autoplay, but
                            // the search stops at the first media item either way.
                            if (item.showTip) {
                                item.autoPlay = true
                            }
                            items[i] = item
                            // At most one list update is posted, and none if no later media item
                            // exists.
                            cache.notifyListUpdate(message.chatToken.chatId, false, false, -1)
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                // Errors are printed and not rethrown, so the lock is still released and the task
                // ends quietly.
                e.printStackTrace()
            } finally {
                cache.writeLock.unlock()
            }
        }
    }
}
