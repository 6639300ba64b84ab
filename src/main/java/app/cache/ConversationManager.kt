package app.cache

import android.os.Looper
import android.text.TextUtils
import android.util.Log
import app.buffer.AppMessage
import app.buffer.MessageBuffer
import app.chat.endpoints.ChatUrls
import app.conversation.db.ConversationByIdQuery
import app.conversation.db.ConversationDao
import app.conversation.db.ConversationDaoImpl
import app.conversation.db.MessageDaoImpl
import app.db.entity.ConversationEntity
import app.im.log.ChatToken
import app.model.vendor.NimConversation
import app.model.vendor.VendorConversationUnique
import app.threading.AppExecutors
import app.ui.common.UserCache
import app.util.ViewUtils
import com.obvovik.base.AppDatabase
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.RequestDefaultHandler
import `in`.srain.cube.request.SimpleRequest
import java.util.concurrent.ConcurrentHashMap

/**
 * The signed-in user's conversations: the `conversation` table of the user database, kept in
 * memory by chat id, with the set of chats that are open on screen. Every change is written to
 * the table first and then reloaded, after which [listener] and [listListeners] (the
 * conversation list) are told.
 *
 * Callers reach it as `ConversationManager.instance`, `ConversationManager.getInstance()` or
 * statically; the database work must run off the main thread (callers use AppExecutors.executeDb).
 */
object ConversationManager {

    private const val TAG = "ConversationManager"

    /**
     * Status bit of a muted conversation (do not disturb, or a blocked user's chat), as
     * [ConversationEntity.isMuted] reads it: the list's mute icon and the family settings' switch.
     * (Bit 16, which the chat screen reads, is the server's ban from speaking.)
     */
    private const val STATUS_MUTED = 1

    @JvmField
    val instance: ConversationManager = this

    @JvmStatic
    fun getInstance(): ConversationManager = this

    /** Conversations by chat id, as last read from the database. */
    @JvmField
    val conversations = ConcurrentHashMap<String, ConversationEntity>()

    /**
     * Chats (and rooms) currently open on screen, by chat id, with the token they were opened
     * with (the tag of their list events); their messages are not counted as unread.
     */
    @JvmField
    val openChats = ConcurrentHashMap<String, ChatToken>()

    /** Vendor (NIM) conversation of each chat, giving the chat id a receipt belongs to. */
    @JvmField
    val sessionKeyMap = ConcurrentHashMap<VendorConversationUnique, String>()

    /** Told when conversations are reset, updated or removed. */
    @JvmField
    var listener: ConversationCallback? = null

    /** Run after every change of the conversations (the conversation list rebuilds its rows). */
    @JvmField
    val listListeners: MutableList<Runnable> = java.util.concurrent.CopyOnWriteArrayList()

    /** Formats the preview line of a conversation's last message. */
    @JvmStatic
    var messageEventListener: ((AppMessage) -> MessageBuffer)? = null

    @Volatile
    var familyChatActive = false
        private set

    @Volatile
    var chatroomForeground = false
        private set

    fun setFamilyChatActive(active: Boolean) {
        familyChatActive = active
    }

    fun setChatroomForeground(foreground: Boolean) {
        chatroomForeground = foreground
    }

    // ---- reading ----

    /**
     * The conversation of [chatId], from memory or else (off the main thread, where Room may not
     * run queries) the database; null when there is none.
     */
    fun getConversation(chatId: String?): ConversationEntity? {
        if (TextUtils.isEmpty(chatId)) return null
        conversations[chatId!!]?.let { return it }
        if (Looper.myLooper() == Looper.getMainLooper()) return null
        val stored = ViewUtils.runQuery(ConversationByIdQuery(chatId)) as ConversationEntity? ?: return null
        cache(stored)
        return stored
    }

    fun getConversation(chatToken: ChatToken?): ConversationEntity? = getConversation(chatToken?.chatId)

    fun hasConversation(chatId: String?): Boolean = getConversation(chatId) != null

    fun containsConversation(chatId: String?): Boolean = hasConversation(chatId)

    /**
     * Chats opened before they had an id (with a user never chatted with: the first message
     * creates the chat), by the other user's uid; each moves to [openChats] once its id is known.
     */
    @JvmField
    val openChatsWithoutId = ConcurrentHashMap<String, ChatToken>()

    fun isChatOpen(chatId: String?): Boolean = findOpenChat(chatId) != null

    /** The token the chat [chatId] was opened with; null when it is not open. */
    fun findOpenChat(chatId: String?): ChatToken? {
        if (chatId == null) return null
        openChats[chatId]?.let { return it }
        val token = openChatsWithoutId.values.firstOrNull { it.chatId == chatId } ?: return null
        openChatsWithoutId.remove(token.targetUid)
        openChats[chatId] = token
        return token
    }

    /** Whether the chat named by [chatToken] is already open on screen. */
    fun isDuplicateOpenChat(chatToken: ChatToken?): Boolean = isChatOpen(chatToken?.chatId)

    /** A one-to-one chat that is already open on screen being opened again. */
    fun isDuplicateOpenChat(conversation: ConversationEntity): Boolean =
        "SINGLE" == conversation.type && isChatOpen(conversation.chatId)

    /** Conversations shown in the message tab: unread first (by topWeight, the time they got unread), then newest first. */
    val displayConversationList: List<ConversationEntity>
        get() = conversations.values.sortedWith(
            compareByDescending<ConversationEntity> { it.topWeight }.thenByDescending { it.lastUpdateTime })

    /** Peers of the one-to-one conversations, most recent first. */
    val allRecentContacts: List<User>
        get() = displayConversationList
            .filter { "SINGLE" == it.type && !TextUtils.isEmpty(it.toUid) }
            .sortedByDescending { it.lastUpdateTime }
            .map { UserCache.INSTANCE.getUser(it.toUid) }
            .filter { it !== User.NOBODY }

    /** Sum of the unread counts of all conversations except muted ones. */
    val totalUnreadCount: Int
        get() = conversations.values.filter { !it.isMuted }.sumOf { it.unreadCount }

    // ---- loading ----

    /** Reads every conversation of the signed-in user from the database and resets the list. */
    fun reloadConversations() {
        val all = ViewUtils.runQuery { db -> (db.conversationDao() as ConversationDaoImpl).loadAll() } ?: emptyList()
        conversations.clear()
        all.forEach { cache(it) }
        notifyReset()
    }

    /** Reads one conversation again after it changed and tells the listeners. */
    private fun reload(chatId: String) {
        val stored = ViewUtils.runQuery(ConversationByIdQuery(chatId)) as ConversationEntity?
        if (stored == null) {
            conversations.remove(chatId)
        } else {
            cache(stored)
            listener?.onRecord(stored)
        }
        notifyReset()
    }

    private fun cache(entity: ConversationEntity) {
        // The table's `ext` column is what callers read as extra (parseExtra).
        if (entity.extra == null) entity.extra = entity.ext
        conversations[entity.chatId] = entity
        ConversationCache.instance.cacheRecord(entity)
        ConversationCache.instance.getUniqueById(entity.chatId)?.let { sessionKeyMap[it] = entity.chatId }
    }

    private fun notifyReset() {
        listener?.onReset()
        listListeners.forEach { it.run() }
    }

    /**
     * Runs [action] (a database change of [chatId]) and then reloads that conversation; called on
     * the main thread, both move to the database executor.
     */
    fun runAndReload(chatId: String?, action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppExecutors.executeDb { runAndReload(chatId, action) }
            return
        }
        action.run()
        if (!TextUtils.isEmpty(chatId)) reload(chatId!!)
    }

    fun update(chatId: String?, action: Runnable) = runAndReload(chatId, action)

    /**
     * Makes sure the conversation of [chatId] is known locally, fetching it from the server if not;
     * called on the main thread, the fetch moves to the io executor, elsewhere it is done on return
     * (a chat opening looks for the conversation right after this, ConversationCallback).
     */
    fun ensureConversations(chatId: String?) {
        if (TextUtils.isEmpty(chatId) || conversations.containsKey(chatId!!)) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppExecutors.executeIo { ensureConversations(chatId) }
            return
        }
        if (!hasConversation(chatId)) fetchFromServer(listOf(chatId), emptyList())
    }

    fun ensureConversations(chatToken: ChatToken?) = ensureConversations(chatToken?.chatId)

    /**
     * Fetches from the server the chats of vendor conversations that have no local conversation
     * yet. Blocks; call off the main thread.
     */
    fun fetchMissingChats(uniques: Collection<VendorConversationUnique?>) {
        val missing = uniques.filterNotNull().filter { ConversationCache.instance.getIdByUnique(it) == null }
        if (missing.isNotEmpty()) fetchFromServer(emptyList(), missing)
    }

    /**
     * Resolves the conversations of incoming messages grouped by vendor conversation, fetching
     * missing ones, and returns the messages whose conversation is known. Blocks.
     */
    fun fetchConversations(messagesByConversation: Map<VendorConversationUnique, List<AppMessage>>): List<AppMessage> {
        fetchMissingChats(messagesByConversation.keys)
        val result = ArrayList<AppMessage>()
        for ((unique, messages) in messagesByConversation) {
            val chatId = ConversationCache.instance.getIdByUnique(unique)
            if (chatId == null) {
                Log.w(TAG, "no conversation for $unique, ${messages.size} message(s) dropped")
                continue
            }
            result.addAll(messages)
        }
        return result
    }

    /**
     * Fetches the chats of [chatIds] from the server again and stores them; false when the request
     * failed. Blocks; call off the main thread.
     */
    fun refreshChats(chatIds: List<String>): Boolean = fetchFromServer(chatIds, emptyList())

    /**
     * Asks the chat-info endpoint for chats by id or vendor conversation and stores them; false
     * when the request failed.
     */
    private fun fetchFromServer(chatIds: List<String>, uniques: List<VendorConversationUnique>): Boolean {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(TAG, "fetchFromServer on the main thread")
        }
        val request = SimpleRequest<JsonData, JsonData>(object : RequestDefaultHandler<JsonData, JsonData>() {
            override fun processOriginData(originData: JsonData): JsonData = originData
            override fun onRequestFinish(data: JsonData?) {}
            override fun onRequestFail(failData: FailData?) {
                Log.w(TAG, "chat info request failed: $failData")
            }
        })
        val data = request.requestData.setRequestUrl(ChatUrls.chatInfoListUrl)
        if (chatIds.isNotEmpty()) data.addQueryData("chatIds", TextUtils.join(",", chatIds))
        if (uniques.isNotEmpty()) data.addQueryData("vendorCids", TextUtils.join(",", uniques.map { it.vendorCid }))
        val response = try {
            request.requestSync()
        } catch (e: Throwable) {
            Log.w(TAG, "chat info request failed", e)
            null
        } ?: return false
        saveChats(response.optJson("data").optJson("list").toList())
        return true
    }

    /** Stores chat JSONs from the server (see [ConversationDao.fromJson]) and reloads them. */
    fun saveChats(chats: List<JsonData>) {
        if (chats.isEmpty()) return
        for (json in chats) {
            val entity = ConversationDao.fromJson(json)
            if (TextUtils.isEmpty(entity.chatId)) continue
            ViewUtils.runTask { db -> (db.conversationDao() as ConversationDaoImpl).insert(entity) }
            val unique = VendorConversationUnique(json)
            if (!TextUtils.isEmpty(unique.vendorCid)) bindChatId(entity.chatId, unique.vendorCid, entity.type)
            cache(entity)
            listener?.onRecord(entity)
        }
        notifyReset()
    }

    /** Records that vendor conversation [vendorId] of [type] is chat [chatId] (rooms have no row). */
    fun bindChatId(chatId: String, vendorId: String, type: String?) {
        val unique = NimConversation.create(vendorId, type) ?: return
        ConversationCache.instance.idByUnique[unique] = chatId
        ConversationCache.instance.uniqueById[chatId] = unique
        sessionKeyMap[unique] = chatId
    }

    // ---- messages ----

    /** A message arrived in [chatId]: its last message moves and, when the chat is closed, unread grows. */
    fun openConversation(chatId: String?) {
        if (TextUtils.isEmpty(chatId)) return
        updateLastMessageAsync(chatId, true, isChatOpen(chatId))
    }

    // ---- open chats and rooms ----

    fun onConversationOpen(chatToken: ChatToken?) {
        val chatId = chatToken?.chatId
        if (chatId == null) {
            chatToken?.targetUid?.let { openChatsWithoutId[it] = chatToken }
            return
        }
        openChats[chatId] = chatToken
        if (conversations.containsKey(chatId)) AppExecutors.executeDb { markAsRead(chatId) }
    }

    fun onConversationClose(chatToken: ChatToken?) {
        chatToken?.chatId?.let { openChats.remove(it) }
        chatToken?.targetUid?.let { openChatsWithoutId.remove(it) }
    }

    fun leaveConversation(chatToken: ChatToken?) = onConversationClose(chatToken)

    fun enterRoom(chatToken: ChatToken?) = onConversationOpen(chatToken)

    fun exitRoom(chatToken: ChatToken?) = onConversationClose(chatToken)

    /** Forgets a room's conversation (rooms are not stored) and closes it. */
    fun remove(chatToken: ChatToken?) {
        val chatId = chatToken?.chatId ?: return
        openChats.remove(chatId)
        conversations.remove(chatId)
        ConversationCache.instance.uniqueById.remove(chatId)?.let {
            ConversationCache.instance.idByUnique.remove(it)
            sessionKeyMap.remove(it)
        }
        listener?.onSessionRemoved(chatToken)
    }

    // ---- unread ----

    /** Clears the chat's unread count and points it at its newest message (e.g. one just sent). */
    fun markAsRead(chatId: String?) {
        if (TextUtils.isEmpty(chatId)) return
        runAndReload(chatId) {
            ViewUtils.runTask { db ->
                (db.conversationDao() as ConversationDaoImpl).updateUnreadCount(chatId, 0)
                (db.conversationDao() as ConversationDaoImpl).updateTopWeight(chatId, 0)
                moveToLastMessage(db, chatId!!)
            }
        }
    }

    /** Points the conversation at its newest visible message; returns the row as it was, null when there is none. */
    private fun moveToLastMessage(db: AppDatabase, chatId: String): ConversationEntity? {
        val dao = db.conversationDao() as ConversationDaoImpl
        val conversation = dao.findById(chatId) ?: return null
        val last = (db.messageDao() as MessageDaoImpl).getLatestVisibleMessage(chatId)
        if (last != null && last.id != conversation.lastMessageId) {
            dao.updateLastMessage(chatId, last.id, maxOf(last.displayTime, conversation.lastUpdateTime))
        }
        return conversation
    }

    fun clearUnreadCount(chatId: String?) = markAsRead(chatId)

    fun clearAllUnread() {
        AppExecutors.executeDb {
            ViewUtils.runTask { db ->
                val dao = db.conversationDao() as ConversationDaoImpl
                dao.clearUnreadCount()
                conversations.values.filter { it.topWeight > 0 }.forEach { dao.updateTopWeight(it.chatId, 0) }
            }
            reloadConversations()
        }
    }

    // ---- delete ----

    /** Deletes the conversation and its messages; false when there was no such conversation. */
    fun deleteConversation(chatId: String?): Boolean {
        if (TextUtils.isEmpty(chatId)) return false
        val existed = getConversation(chatId) != null
        openChats.remove(chatId)
        conversations.remove(chatId!!)
        ConversationCache.instance.uniqueById.remove(chatId)?.let {
            ConversationCache.instance.idByUnique.remove(it)
            sessionKeyMap.remove(it)
        }
        val onMain = Looper.myLooper() == Looper.getMainLooper()
        val delete = Runnable { ViewUtils.runTask { db ->
            (db.conversationDao() as ConversationDaoImpl).deleteById(chatId)
            val messages = db.messageDao() as MessageDaoImpl
            val statement = messages.deleteByChatIdStatement.acquire()
            statement.bindString(1, chatId)
            try {
                statement.executeUpdateDelete()
            } finally {
                messages.deleteByChatIdStatement.release(statement)
            }
        }
            listener?.onId(chatId)
            notifyReset()
        }
        // Room does not run queries on the main thread (nor does the list's reset).
        if (onMain) AppExecutors.executeDb(delete) else delete.run()
        return existed
    }

    fun deleteConversation(chatToken: ChatToken?): Boolean = deleteConversation(chatToken?.chatId)

    fun deleteConversations(list: List<ConversationEntity>) {
        list.forEach { deleteConversation(it.chatId) }
    }

    // ---- static helpers (called from Java as ConversationManager.x) ----

    @JvmStatic
    fun setMuted(chatId: String?, muted: Boolean) {
        ViewUtils.runTask { db -> db.conversationDao().updateStatus(chatId, STATUS_MUTED, if (muted) STATUS_MUTED else 0) }
    }

    @JvmStatic
    fun setMessageNotDisturb(chatId: String?, notDisturb: Boolean) {
        ViewUtils.runTask { db ->
            db.conversationDao().updateStatus(chatId, STATUS_MUTED, if (notDisturb) STATUS_MUTED else 0)
        }
    }

    @JvmStatic
    fun updateExtension(chatId: String?, extension: JsonData) {
        ViewUtils.runTask { db -> (db.conversationDao() as ConversationDaoImpl).updateExt(chatId, extension.toString()) }
    }

    /**
     * On the database executor: points the conversation at its newest visible message and, when
     * [countUnread] and the chat is not open, adds one to its unread count; then reloads it.
     */
    @JvmStatic
    fun updateLastMessageAsync(chatId: String?, countUnread: Boolean, chatOpen: Boolean) {
        if (TextUtils.isEmpty(chatId)) return
        AppExecutors.executeDb {
            runAndReload(chatId) {
                ViewUtils.runTask { db ->
                    val conversation = moveToLastMessage(db, chatId!!) ?: return@runTask
                    if (countUnread && !chatOpen) {
                        val dao = db.conversationDao() as ConversationDaoImpl
                        dao.updateUnreadCount(chatId, conversation.unreadCount + 1)
                        // A positive topWeight marks the chat unread and orders unread chats (see SingleChatItem).
                        dao.updateTopWeight(chatId, maxOf(System.currentTimeMillis(), 1L))
                    }
                }
            }
        }
    }

    /** Preview line of a conversation's last message. */
    @JvmStatic
    fun getLastContentWrapper(message: AppMessage): MessageBuffer {
        messageEventListener?.let { return it(message) }
        return MessageBuffer(message).apply { text = message.payload.text ?: "" }
    }
}
