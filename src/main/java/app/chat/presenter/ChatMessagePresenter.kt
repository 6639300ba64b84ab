/*
 * Sends chat messages (text with optional mentions, video, and compressed image batches) for the
 * session held in chatSession, opens a chat from an Intent, runs sticker searches and toggles the
 * new-user gift icon. The send methods do nothing until chatSession is set. Mentions are gathered
 * in atUsers and atAllSelected before sending, and sendMessage uses and resets them. Opening a
 * chat first tries ChatOpenTask directly; if that reports false, loading is shown and
 * ConversationCallback is run on AppExecutors with both tasks.
 */
package app.chat.presenter

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import app.cache.ConversationManager
import app.family.chest.contract.ChestView
import app.family.chest.contract.IntentCallback
import app.threading.AppExecutors
import app.util.ViewUtils
import chat.intent.ChatIntentModel
import com.obvovik.lanling.feature.chat.entity.video.VideoModel
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chat.data.ChatSearchStickerData
import com.obvovik.lanling.feature.family.model.room.Room
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lib_av.ExitFamilyScreenActivityEvent
import im.send.MessageSendBuilder
import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Function

class ChatMessagePresenter(
    val view: ChestView,
    val activity: FragmentActivity
) : IntentCallback {

    /**
     * While this is null, sendMessage and sendVideoMessage send nothing and handleIntent skips
     * ensuring conversations.
     */
    var chatSession: ChatIntentModel? = null
    var atAllSelected = false
    private var room: Room? = null
    private var exitEvent: ExitFamilyScreenActivityEvent? = null
    /**
     * The same lock object is passed to stickerSearchData.
     */
    private val lock = Any()
    val atUsers = mutableListOf<User>()
    private val maxAtUserCount = 100
    val stickerSearchData = ChatSearchStickerData(lock)

    fun updateNewUserGiftVisibility() {
        val giftView = activity.findViewById<ImageView>(R.id.newUserGift)
        var extraConfig = UserExtra.getInstance().extraConfig
        // A missing key or a non-Boolean value counts as false, so the gift icon is shown.
        var isNewPeopleExclusive: Boolean = (extraConfig?.get("newPeopleExclusive") as? Boolean) ?: false
        ViewUtils.setVisible(giftView, !isNewPeopleExclusive)
    }

    override fun handleIntent(intent: Intent) {
        // Conversations for the current token are ensured first, then any exit event's action
        // runs; the Intent argument itself is not read.
        chatSession?.let { session ->
            ConversationManager.instance.ensureConversations(session.chatToken)
        }
        exitEvent?.action?.run()
    }

    fun openChatFromIntent(intent: Intent) {
        // Missing extras become empty strings, and an empty chat id finishes the view instead of
        // opening anything.
        val chatId = intent.getStringExtra("chat_id") ?: ""
        val messageId = intent.getStringExtra("message_id") ?: ""
        val from = intent.getStringExtra("from") ?: ""
        if (TextUtils.isEmpty(chatId)) {
            view.finish()
            return
        }
        var openTask: ChatOpenTask<ChatMessagePresenter> = ChatOpenTask(this, chatId, messageId, from)
        var ensureTask: EnsureConversationTask = EnsureConversationTask(chatId)
        var currentOpenResult = openTask.get()
        // Only a false result from the open task triggers loading and the background ensure step;
        // otherwise the method ends here.
        if (currentOpenResult == false) {
            view.showLoading()
            AppExecutors.execute(ConversationCallback(this, ensureTask, openTask))
        }

    }

    fun searchSticker(keyword: String) {
        if (!ChatInfoData.getInstance().gifSearchEnabled) {
            return
        }
        // The keyword is stored before search() is called, so the search runs on the new keyword.
        stickerSearchData.setKeyword(keyword)
        stickerSearchData.search()
    }

    fun sendMessage(message: String) {
        chatSession?.let { session ->
            if (atUsers.isEmpty() && !atAllSelected) {
                val builder = MessageSendBuilder.create(session.chatToken, session.fromType)
                builder.messageType = 1000
                builder.content = message
                builder.sendFiles()
            } else {
                // Picked users are kept only if their name is still in the text, e.g. atUsers
                // [Ann, Bo] with "hi @Ann" keeps Ann only; the HashSet drops duplicate picks.
                val correctUsers = atUsers.filter { user -> message.contains(user.name) }
                val toMentionedUsers = HashSet(correctUsers)
                // The picks are cleared on every mention send, so the next message starts with
                // none.
                atUsers.clear()
                if (atAllSelected) {
                    // The @-all choice is cleared only when its literal text no longer appears in
                    // the message.
                    atAllSelected = message.contains("@全体成员")
                }
                val builder = MessageSendBuilder.create(session.chatToken, session.fromType)
                builder.withUsers(toMentionedUsers)
                // The silent flag follows whether @-all is still selected.
                builder.silent = atAllSelected
                builder.messageType = 1000
                builder.content = message
                builder.sendFiles()
            }
        }
    }

    fun sendVideoMessage(videoModel: VideoModel) {
        chatSession?.let { session ->
            val builder = MessageSendBuilder.create(session.chatToken, session.fromType)
            builder.messageType = 1005
            builder.filePath = videoModel.filePath
            builder.thumbnailInfo = videoModel.thumbnailInfo
            // The video model is also passed as localPicture, next to its file path and thumbnail.
            builder.localPicture = videoModel
            builder.sendFiles()
        }
    }

    fun sendBatchMessages(paths: List<String>) {
        // The whole path list is emitted as a single array; because only subscribeOn is set,
        // filtering, compression and ImagePathsConsumer all run on an io thread, and errors go to
        // PrintErrorConsumer.
        io.reactivex.Observable.just(paths.toTypedArray<String>())
            .filter(NonEmptyPathFilter)
            .map(Function { picked: Array<String> -> picked.map { ViewUtils.compressItem(it) }.toTypedArray() })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(ImagePathsConsumer(this), PrintErrorConsumer)
    }
}
