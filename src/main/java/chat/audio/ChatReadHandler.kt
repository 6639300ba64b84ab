/*
 * Receives a chat id string and a numeric read time, and changes nothing unless
 * ConversationManager reports that chat open. ChatSdkInitializer hands it to onReceiveReceipts as
 * the receipt listener.
 */
package chat.audio

import app.cache.ConversationManager
import app.chat.messages.MessageListCache
import kit.android.base.core.callback.ReplaceCallback
import app.permission.dialog.CollectionUtils

/** Marks the cached messages of a chat up to the given time as read and refreshes the list. */
internal object ChatReadHandler : ReplaceCallback<Any, Any> {
  override fun accept(obj1: Any, obj2: Any) {
    val chatId = obj1 as String
    val readTime = (obj2 as Number).toLong()
    val cache = MessageListCache.instance
    if (ConversationManager.getInstance().isChatOpen(chatId)) {
      cache.writeLock.lock()
      try {
        val messageWrappers = CollectionUtils.compatSparseArray(cache.messageItems, chatId, ArrayList())
        for (item in messageWrappers) {
          if (item.message.time <= readTime) {
            // A message whose time equals the read time is updated too: with readTime 1000, a
            // message at 1000 gets readReceipt 2, one at 1001 keeps its value.
            item.message.readReceipt = 2
          }
        }
      } catch (e1: Throwable) {
        e1.printStackTrace()
      } finally {
        cache.writeLock.unlock()
      }
      // The list is notified after the lock is released, even when the loop threw.
      cache.notifyListUpdate(chatId, false, false, -1)
    }
  }
}
