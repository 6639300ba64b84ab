package com.obvovik.lanling.feature.conversation.data

import androidx.core.app.NotificationManagerCompat
import app.cache.ConversationManager
import app.chat.conversation.item.ActivityCardItem
import app.chat.conversation.item.ChatRoomCardItem
import app.chat.conversation.item.ConversationItem
import app.chat.conversation.item.FooterItem
import app.chat.endpoints.ChatUrls
import app.chat.conversation.item.SeparatorItem
import app.chat.conversation.item.SpacerItem
import app.conversation.main.task.EntityToItemMapper
import app.threading.AppExecutors
import app.ui.common.UserCache
import app.util.ViewUtils
import com.obvovik.lanling.event.conversation.ConversationListUpdateEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import `in`.srain.cube.request.SimpleRequest
import kotlin.jvm.internal.Ref

/**
 * The rows of the message tab, built from [ConversationManager]'s conversations: one item per
 * single or family conversation (other types have no row), and the server's cards (chat rooms,
 * voice rooms, the visitor entry), sorted by [ConversationItem]'s order,
 * with the background-start banner (SpacerItem) and, while notifications are off, the
 * notification banner (SeparatorItem) on top until the user dismisses them. Every rebuild
 * posts a [ConversationListUpdateEvent]; the views read [mList].
 */
object ConversationListData {

    @JvmField
    val instance: ConversationListData = this

    init {
        // Rebuilt whenever the conversations change.
        ConversationManager.listListeners.add(Runnable { reset() })
    }

    @JvmStatic
    fun getInstance(): ConversationListData = this

    /** Set when the user dismissed the spacer row; it stays away for this process. */
    @JvmField
    @Volatile
    var spacerRemoved = false

    /** Set when the user dismissed the notification banner; it stays away for this process. */
    @JvmField
    @Volatile
    var separatorRemoved = false

    /** The current rows; replaced as a whole on each rebuild. */
    @JvmField
    @Volatile
    var mList: MutableList<ConversationItem> = ArrayList()

    /** Whether any family conversation was seen while building. */
    @Volatile
    var hasFamily = false
        private set

    /** Unread messages over all conversations that are not muted. */
    val unreadCount: Int
        get() = ConversationManager.totalUnreadCount

    /** The cards above the chats, as the server last gave them: chat rooms, voice rooms, visitors. */
    @Volatile
    private var cards: List<ConversationItem> = emptyList()

    /**
     * Reads the conversations from the database and rebuilds the rows (database executor), then
     * asks the server for the cards and rebuilds the rows with them.
     */
    fun load() {
        AppExecutors.executeDb { ConversationManager.reloadConversations() }
        AppExecutors.executeIo {
            val request = SimpleRequest<JsonData, JsonData>(object : RequestDefaultHandler<JsonData, JsonData>() {
                override fun processOriginData(originData: JsonData): JsonData = originData
                override fun onRequestFinish(data: JsonData?) {}
                override fun onRequestFail(failData: FailData?) {}
            })
            request.requestData.setRequestUrl(ChatUrls.conversationCardsUrl)
            val response = try {
                request.requestSync()
            } catch (e: Throwable) {
                null
            } ?: return@executeIo
            cards = response.optJson("data").optJson("list").toList().mapNotNull {
                when (it.optString("type")) {
                    "chatroom" -> ChatRoomCardItem(it)
                    "lantaren" -> ActivityCardItem(it)
                    "visitor" -> FooterItem()
                    else -> null
                }
            }
            reload()
        }
    }

    /** Same as [load]: the stored conversations are the source of the list. */
    fun refresh() = load()

    /** Rebuilds the rows from the conversations already in memory (database executor: rows read their last message). */
    fun reload() = AppExecutors.executeDb { reset() }

    /** Rebuilds the rows from [ConversationManager] and tells the views. */
    @Synchronized
    fun reset() {
        val familyFlag = Ref.BooleanRef()
        val mapper = EntityToItemMapper<Any, Any>(familyFlag)
        val items = ArrayList<ConversationItem>()
        // The rows show their peers from the user cache: load the ones not cached yet.
        UserCache.INSTANCE.loadUsers(ConversationManager.displayConversationList.map { it.toUid }.toSet())
        for (entity in ConversationManager.displayConversationList) {
            mapper.apply(entity)?.let { items.add(it) }
        }
        items.addAll(cards)
        items.sort()
        if (!spacerRemoved && items.isNotEmpty()) {
            items.add(0, SpacerItem())
        }
        val hideBannerUntil = ViewUtils.getPreferences().getLong("show_video_notification", 0L)
        val notificationsOff = !NotificationManagerCompat.from(ViewUtils.getAppContext()).areNotificationsEnabled()
        if (notificationsOff && !separatorRemoved && System.currentTimeMillis() >= hideBannerUntil && items.isNotEmpty()) {
            items.add(0, SeparatorItem())
        }
        hasFamily = familyFlag.element
        mList = items
        ConversationListUpdateEvent().post()
    }
}
