/*
 * Handles instant messages for the chat screens, on top of the MessageProcessor hooks. The single
 * shared instance sets up a converter when it is built, and this converter puts the success
 * message in place of the pending one inside the cached message list. Each incoming message then
 * leads to gift or red-packet events, an optional ringtone, an in-app notification or tab event,
 * and finally either the live-room event or the message list cache. Each edit this class makes to
 * MessageListCache.messageItems happens under the cache's write lock and is followed by
 * notifyListUpdate.
 */
package app.chat.message

import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import app.buffer.AppMessage
import app.buffer.MessagePayload
import app.cache.ConversationCache
import app.cache.ConversationManager
import app.cache.MessageProcessor
import app.chat.message.item.ChatItemFactory
import app.chat.message.item.TimeItem
import app.chat.messages.MessageListCache
import app.chat.messages.SaveMessageTask
import app.conversation.db.MessageDaoImpl
import app.core.common.base.lang.util.StringUtils
import kit.android.base.core.callback.ReplaceCallback
import app.db.entity.ConversationEntity
import app.im.log.ChatToken
import app.permission.dialog.CollectionUtils
import app.im.sendrequest.PendingMessageRequest
import app.threading.AppExecutors
import app.ui.common.UserCache
import app.ui.common.UserData
import app.support.common.util.AppContext
import app.util.KvStore.MmkvFactory
import chat.audio.ChatNotifier
import app.message.summary.MessageSummaryFormatter
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.obvovik.base.app.App
import com.obvovik.base.AppDatabase
import com.obvovik.im.event.NimLiveRoomMessageReceiveEvent
import com.obvovik.im.log.IMLogClient
import com.obvovik.lanling.event.chat.ChangeMessageTabEvent
import com.obvovik.lanling.event.chat.ShowMessageNotificationEvent
import com.obvovik.lanling.event.chat.SingleChatMessageReceiveEvent
import com.obvovik.lanling.event.family.redpacket.ReceiveRedPacketEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import java.io.File
import java.util.Collections
import logging.LogEvent

class IncomingMessageHandler : MessageProcessor() {
    init {
        // Receives the pending copy and the success copy of a message, so the open chat can show
        // the success copy in place of the pending one.
        converter = ReplaceCallback { pending: AppMessage, success: AppMessage ->
            val pendingMessage: AppMessage = pending as AppMessage
            val successMessage: AppMessage = success as AppMessage
            val cache: MessageListCache = MessageListCache.instance
            // Runs only when the chats of both messages are open, so the cached lists of closed
            // chats are never touched.
            if (cache.isChatOpen(pendingMessage.chatToken) && cache.isChatOpen(successMessage.chatToken)) {
                cache.writeLock.lock()
                try {
                    StringUtils.empty()
                    // Items of a message that had no chat id yet are kept under the empty key
                    val pendingItems = CollectionUtils.getOrPut(cache.messageItems, "", ArrayList())
                    val targetItems = CollectionUtils.getOrPut(
                        cache.messageItems,
                        successMessage.chatToken.chatId,
                        ArrayList()
                    )
                    // Moves the items stored under the empty key into the target chat's list and
                    // empties that list, so the items do not appear twice.
                    if (!pendingItems.isEmpty()) {
                        targetItems.addAll(pendingItems)
                        pendingItems.clear()
                    }
                    // Replaces each item whose message equals the pending one in place. A TimeItem
                    // becomes a TimeItem for the new message, and any other item is rebuilt by
                    // ChatItemFactory, so both the time header and the body switch over.
                    for (i in targetItems.indices) {
                        val item = targetItems[i]
                        if (item.message == pendingMessage) {
                            if (item is TimeItem) {
                                targetItems[i] = TimeItem(successMessage)
                            } else {
                                targetItems[i] = ChatItemFactory.create(successMessage, false)
                            }
                        }
                    }
                    // Re-sorts the list with the cache's comparator, because items moved from the
                    // empty key were added at the end, out of order.
                    Collections.sort(targetItems, cache.comparator)
                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    cache.writeLock.unlock()
                }
                // Notifies after the lock is released, even when the swap failed.
                cache.notifyListUpdate(successMessage.chatToken.chatId, false, false, -1)
            }
        }
    }

    /**
     * Builds a type 1 message on the device with the text, an empty url, and color and action
     * attributes. It then stores the message and shows it; nothing here sends it over the network.
     */
    fun sendLocalMessage(chatId: String?, text: String?, color: String?, action: String?) {
        val payload = MessagePayload(1)
        payload.text = text
        payload.url = ""
        payload.putAttr("color", color)
        payload.putAttr("action", action)
        val message = AppMessage(ChatToken.create(chatId), payload)
        val record = message.toMessageRecord()
        // If the insert fails, the error is printed and reported to Bugly, but the message still
        // reaches the list cache below, so it can appear in the chat without being stored.
        try {
            val db = AppDatabase.getInstance()
            val dao = db.messageDao() as MessageDaoImpl
            dao.insert(record)
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
        MessageListCache.instance.onNewMessage(message, true)
    }

    /**
     * Returns at once. SaveMessageTask runs later on the IO executor, and it is submitted from
     * inside another IO task.
     */
    fun writeMessage(message: AppMessage) {
        AppExecutors.executeIo {
            AppExecutors.executeIo(SaveMessageTask(message))
        }
    }

    override fun handleIncoming(message: AppMessage) {
        // The base processing finishes before any event below is posted.
        super.handleIncoming(message)
        val payload: MessagePayload = message.payload
        when (payload.type) {
            1003 -> ReceiveGiftEvent(
                message.senderUid,
                payload.getAttrs().optJson("gift"),
                message.chatToken
            ).post()
            // For a red packet, an open chat gets the event directly. A closed chat instead gets
            // hasRedPacket set in its cached extra JSON.
            1010 -> {
                val conversationId: String = message.chatToken.chatId
                if (ConversationManager.getInstance().isChatOpen(conversationId)) {
                    ReceiveRedPacketEvent(message).post()
                } else {
                    val cachedConversation: ConversationEntity? =
                        ConversationManager.getInstance().getConversation(conversationId)
                    if (cachedConversation != null) {
                        val extra = cachedConversation.extra
                        // A null extra skips the flag entirely. A zero-length extra starts from a
                        // new map, so it becomes {"hasRedPacket":true}.
                        if (extra != null) {
                            val extraJson: JsonData =
                                if (extra.length > 0) JsonData.create(extra) else JsonData.newMap()
                            extraJson.put("hasRedPacket", true)
                            ConversationManager.getInstance().runAndReload(conversationId) {
                                ConversationManager.updateExtension(
                                    conversationId,
                                    extraJson
                                )
                            }
                        }
                    }
                }
            }
        }
        // The ringtone plays only when the chat is not open, the user is not male, and the cached
        // type is neither FAMILY nor GROUP. A conversation missing from the cache has a null type
        // and passes this check.
        if (!ConversationManager.getInstance().isChatOpen(message.chatToken.chatId)) {
            if (!UserData.getInstance().user.isMale) {
                val cachedConversation: ConversationEntity? =
                    ConversationManager.getInstance().getConversation(message.chatToken.chatId)
                val conversationType: String? = cachedConversation?.type
                if ("FAMILY" != conversationType && "GROUP" != conversationType) {
                    val userKv: MMKV? = MmkvFactory.getUserKv()
                    // Without a user KV store or a stored threshold, the limit stays at
                    // Long.MAX_VALUE, so only a displayTime equal to that value could ring.
                    var timeThreshold: Long = Long.MAX_VALUE
                    if (userKv != null) {
                        timeThreshold = userKv.getLong(
                            "key_message_ringtone_timestamp_threshold",
                            Long.MAX_VALUE
                        )
                    }
                    // Rings for messages at or after the threshold stored by setRingtoneThreshold.
                    // For example, with a threshold of 1000, a displayTime of 1500 rings and a
                    // displayTime of 900 stays silent.
                    if (message.displayTime >= timeThreshold) {
                        val uri: Uri = Uri.parse(
                            StringBuilder("android.resource://")
                                .append(AppContext.getContext().packageName.toString())
                                .append(File.separator).append(R.raw.im_receive_message).toString()
                        )
                        val ringtone: Ringtone? = RingtoneManager.getRingtone(
                            AppContext.getContext(),
                            uri
                        )
                        // getRingtone can return null, and then nothing plays.
                        if (ringtone != null) {
                            ringtone.play()
                        }
                    }
                }
            }
        }
                val conversation: ConversationEntity? = ConversationManager.getInstance()
            .getConversation(message.chatToken.chatId)
        // This block runs only for a SINGLE conversation whose toUid is not the current user and
        // whose sender is not the current user, and only for payload types outside 0 to 4.
        if (conversation != null) {
            val session: UserData = UserData.getInstance()
            if ("SINGLE" == conversation.type && !session.isSelf(conversation.toUid) && !session.isCurrentUser(
                    message.senderUid
                )
            ) {
                val type = message.payload.type
                if (type != 0 && type != 1 && type != 2 && type != 3 && type != 4) {
                    // A notification needs voice to be unavailable, notifications on and at least
                    // 1 unread.
                    val needShowNotify: Boolean =
                        !AudioStateManager.isVoiceAvailable() && UserExtra.getInstance()
                            .baseSetting.appInnerNoticeSwitch && !(conversation.unreadCount < 1)
                    // For example, an unreadCount of 0 skips the notification and goes to the tab
                    // event, even when voice is unavailable and the switch is on.
                    if (needShowNotify) {
                        // The summary comes from ChatNotifier.dataProvider when it is set, and
                        // otherwise from a new MessageSummaryFormatter. The unread count is passed
                        // as a Double.
                        ShowMessageNotificationEvent(
                            message.chatToken.chatId,
                            UserCache.INSTANCE.fetchUser(message.senderUid).name,
                            (ChatNotifier.dataProvider ?: MessageSummaryFormatter()).invoke(message).text.toString(),
                            conversation.unreadCount.toDouble()
                        ).post()
                    } else {
                        val topActivity = App.getInstance().currentActivity
                        // Posts only when some activity is on top and its class is not exactly
                        // ChatActivity, so a subclass of ChatActivity still posts.
                        if (topActivity != null && topActivity.javaClass != ChatActivity::class.java) {
                            ChangeMessageTabEvent(
                                UserCache.INSTANCE.fetchUser(message.senderUid).avatar
                            ).post()
                        }
                    }
                }
            }
        }

        // LIVEROOM entries go to the live-room event instead of the message list. A missing entry
        // is treated like any other chat and goes to MessageListCache.
        val notificationEntity =
            ConversationCache.instance.getUniqueById(message.chatToken.chatId)
        if (notificationEntity != null && "LIVEROOM" == notificationEntity.conversationType) {
            NimLiveRoomMessageReceiveEvent(
                message.chatToken,
                message
            ).post()
        } else {
            MessageListCache.instance.onNewMessage(message, true)
        }
        // SINGLE conversations also post a receive event after the list update.
        if ((notificationEntity != null
                    && "SINGLE" == notificationEntity.conversationType)
        ) {
            SingleChatMessageReceiveEvent().post()
        }
    }

    override fun logReceive(
        message: AppMessage,
        conversationType: String,
        conversationName: String
    ) {
        // Type 2 messages never reach the base receive logging, while every other type does.
        if (message.payload.type == 2) {
            return
        }
        super.logReceive(message, conversationType, conversationName)
    }

    companion object {
        /**
         * Created when the companion is first initialised, so the converter in init is set up
         * once, for this shared instance.
         */
        @JvmField
        val INSTANCE: IncomingMessageHandler = IncomingMessageHandler()

        /** Same as [INSTANCE], for callers that write `IncomingMessageHandler.instance`. */
        val instance: IncomingMessageHandler get() = INSTANCE
    }

    override fun clearNewTip(message: AppMessage) {
        super.clearNewTip(message)
        val cache: MessageListCache = MessageListCache.instance
        // Only an open chat's list changes. The newTip attribute is set to false on the message,
        // and the message's list item is rebuilt from it.
        if (cache.isChatOpen(message.chatToken)) {
            cache.writeLock.lock()
            message.payload.putAttr("newTip", false)
            try {
                val itemWrapper = cache.findItemIndex(message)
                // A message not found in the list is left alone and sends no update. When the
                // message is found, the notification here is sent while the lock is still held.
                if (itemWrapper != null) {
                    CollectionUtils.getOrPut(cache.messageItems, message.chatToken.chatId, ArrayList())
                        .set(itemWrapper.index, ChatItemFactory.create(message, false))
                    cache.notifyListUpdate(message.chatToken.chatId, false, false, -1)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                cache.writeLock.unlock()
            }
        }
    }

    /**
     * Stores the time from which handleIncoming may ring. Does nothing when there is no user KV
     * store.
     */
    fun setRingtoneThreshold(timestamp: Long) {
        val userKv: MMKV? = MmkvFactory.getUserKv()
        if (userKv != null) userKv.putLong("key_message_ringtone_timestamp_threshold", timestamp)
    }

    override fun deleteMessage(message: AppMessage) {
        super.deleteMessage(message)
        val cache: MessageListCache = MessageListCache.instance
        // After the base delete, the message's items leave an open chat's list, and the time
        // header is checked again for the item that moves up.
        if (cache.isChatOpen(message.chatToken)) {
            cache.writeLock.lock()
            try {
                val messageItemList = CollectionUtils.getOrPut(
                    cache.messageItems,
                    message.chatToken.chatId,
                    ArrayList()
                )
                // Only the first match is handled, because of the break below.
                for (i in messageItemList.indices) {
                    if (messageItemList[i].message == message) {
                        // A time item sits right before the item of the same message
                        if (messageItemList[i] is TimeItem) {
                            messageItemList.removeAt(i)
                        }
                        // After a time item is removed, the message's own item has moved to index
                        // i, so the same index is removed again.
                        messageItemList.removeAt(i)
                        // A time header is added back before the item now at i when shouldShowTime
                        // says so against the item before it. For example, deleting b from [T(a),
                        // a, T(b), b, c] leaves [T(a), a, c], and T(c) is inserted at index 2 if
                        // shouldShowTime(c, a) holds.
                        if (AppContext.isValidIndex(messageItemList, i)) {
                            if (AppContext.isValidIndex(messageItemList, i - 1)) {
                                val prev = messageItemList[i - 1]
                                val next = messageItemList[i]
                                if (MessageListCache.shouldShowTime(next, prev)) {
                                    messageItemList.add(
                                        i,
                                        TimeItem(next.message)
                                    )
                                }
                            }
                        }
                        break
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                cache.writeLock.unlock()
            }
            // Notifies after unlocking, even when no item matched.
            cache.notifyListUpdate(message.chatToken.chatId, false, false, -1)
        }
    }

    /**
     * After the base preparation, writes an im-stream log event that marks the start and records
     * the message and whether it is a resend.
     */
    override fun preparePendingMessage(request: PendingMessageRequest) {
        super.preparePendingMessage(request)
        val message: AppMessage = request.pendingMessage
        val event = LogEvent("im-stream")
        event.put("op", "preparePendingMessageStart")
        event.put("message", message)
        event.put("isResend", request.resend)
        IMLogClient.getInstance().writeLog(event)
    }
}
