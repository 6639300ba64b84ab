/*
 * Drives a chat screen. handleIntent chooses a loader from the intent's chat id or user id. Every
 * send method (text, sticker, video, images) builds its message through MessageSendBuilder from
 * chatModel's chatToken and fromType. chatModel is not assigned in this file, but handleIntent
 * hands the presenter to the loaders, and every send is skipped while chatModel is null. lock is
 * the tag of the common-words request and is also given to stickerData. selectedUsers collects
 * mention targets, and the next text message uses them up.
 */
package com.obvovik.lanling.feature.chat.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import app.core.ToastHelper
import com.obvovik.lanling.event.words.CommonWordListEvent
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chat.data.ChatSearchStickerData
import chat.intent.ChatIntentModel
import com.obvovik.lanling.feature.chat.entity.video.VideoModel
import app.chat.events.CachedChatIntentLoader
import app.chat.events.EnsureConversationRunnable
import app.chat.events.UserChatIntentLoader
import app.chat.events.RequestUserRunnable
import app.chat.tease.TeaseData
import app.chat.view.ChatView
import im.send.MessageSendBuilder
import com.obvovik.lanling.feature.user.model.UserExtra
import app.videocall.request.CallParamsRequest
import app.font.ApiUrls
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import app.av.call.agora.InstanceHolder
import app.av.call.agora.QueryResultCallback
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import lib.base.core.callback.ConditionSupplier
import app.request.RequestCallback2
import app.threading.AppExecutors
import app.threading.CancellableTask
import java.util.ArrayList

class ChatPresenter(val view: ChatView, val activity: FragmentActivity) {
    val lock = Any()
    val teaseData by lazy {
        TeaseData()
    }
    /**
     * Users chosen for mention. sendTextMessage filters them against the message text and clears
     * this list before sending.
     */
    val selectedUsers = ArrayList<User>()
    var chatModel: ChatIntentModel? = null
    var isLoading = false
    val stickerData = ChatSearchStickerData(lock)

    fun handleIntent(intent: Intent) {

        val uid = intent.getStringExtra("uid") ?: ""
        val chatId = intent.getStringExtra("chat_id") ?: ""
        val messageId = intent.getStringExtra("message_id") ?: ""
        val from = intent.getStringExtra("from") ?: ""

        // A chat id takes priority over a uid. Missing extras become "" and count as empty. With
        // neither present, the loading indicator is hidden and nothing is loaded.
        if (!TextUtils.isEmpty(chatId)) {
            ensureAuthorized(
                    CachedChatIntentLoader(this, chatId, messageId,from),
                    EnsureConversationRunnable(chatId))
        } else if (!TextUtils.isEmpty(uid)) {
            ensureAuthorized(
                    UserChatIntentLoader(this, uid, messageId,from),
                    RequestUserRunnable(uid))
        } else {
            view.hideLoading()
        }

    }

    fun isSingleChat(): Boolean {
        // A null model or null conversationType gives false. Otherwise the type must equal
        // "SINGLE" exactly, including case.
        return chatModel?.conversationType?.let {
            TextUtils.equals(it, "SINGLE")
        } ?: false
    }

    fun loadCommonWords() {
        JsonEventRequest(lock, CommonWordListEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.QUICK_WORD_QUERY_ALL
        }.enqueue()
    }

    fun sendTextMessage(message: String) {
        chatModel?.let { model ->
            if (selectedUsers.isEmpty()) {
                MessageSendBuilder.create(model.chatToken, model.fromType).apply {
                    messageType = 1000
                    this.content = message
                }.sendFiles()
            } else {
                // Keeps only selected users whose name still appears in the text, so a mention
                // deleted while typing is dropped. For example, with A and B selected, the message
                // "hi A" attaches only A. The result is a set, and the shared list is cleared
                // first, so the next message starts with no mentions.
                val selectedUsers = this.selectedUsers.filter { user ->
                    message.contains(user.name)
                }.toHashSet()
                this.selectedUsers.clear()
                MessageSendBuilder.create(model.chatToken, model.fromType).apply {
                    withUsers(selectedUsers)
                    messageType = 1000
                    this.content = message
                }.sendFiles()
            }
        }
    }

    /** Sends a searched sticker (its remote image URL) to this chat. */
    fun sendStickerMessage(remoteUrl: String) {
        chatModel?.let { model ->
            MessageSendBuilder.create(model.chatToken, model.fromType)
                    .withRemoteUrl(remoteUrl)
                    .sendFiles()
        }
    }

    fun showNewUserGift() {
        // The view is found through the activity, so the layout containing newUserGift must
        // already be set.
        val newUserGift = activity.findViewById<ImageView>(com.obvovik.lanling.R.id.newUserGift)
        val extraConfig = UserExtra.getInstance().extraConfig
        // The gift view stays visible unless the flag is exactly Boolean true. A missing config, a
        // missing key or a non-Boolean value all count as false.
        val newPeopleExclusive = extraConfig?.get("newPeopleExclusive") as? Boolean ?: false
        ViewUtils.setVisible(newUserGift, !newPeopleExclusive)
    }
    /**
     * Tries the loader synchronously first; only on failure does it run the fetch (of the user or
     * chat not yet cached) off the main thread, then retry the loader once, closing the view when
     * that fails too.
     */
    fun ensureAuthorized(
        fetchFunction: ConditionSupplier<Boolean>,
        naExecutable: Runnable
    ) {
        // When the first loader call succeeds, no background work is started.
        if (fetchFunction.get()) {
            return
        }

        // Run the loader in the background, then check again whether the chat could be loaded
        AppExecutors.executeIo(object : CancellableTask() {
            override fun doWork() {
                // Only naExecutable runs in this background step. The loader is called again in
                // onFinished, so on the slow path it runs twice and must tolerate that.
                naExecutable.run()
            }

            override fun onFinished(isCancelled: Boolean) {
                // isCancelled is not consulted. Whenever onFinished runs, the empty state is shown
                // and the loader is retried. A second failure hides the loading indicator and
                // closes the view.
                view.showEmptyState()
                if (!fetchFunction.get()) {
                    view.hideLoading()
                    view.finishView()
                }
            }
        })
    }

    fun sendVideoMessage(videoModel: VideoModel) {
        // Skipped while chatModel is null. The file path, the thumbnail info and the VideoModel
        // itself all go into one builder before sendFiles().
        chatModel?.let { model ->
            MessageSendBuilder.create(model.chatToken, model.fromType).apply {
                messageType = 1005
                this.filePath = videoModel.filePath
                thumbnailInfo = videoModel.thumbnailInfo
                localPicture = videoModel
            }.sendFiles()
        }
    }

    fun startVideoCall(user: User, model: ChatIntentModel) {
        val uid = user.uid
        val fromType = model.fromType
        val callback = object : RequestCallback2<CallParams> {
            override fun onSuccess(callParams: CallParams) {
                // Uses model.fromType, the same value captured in fromType for the request.
                Router.getInstance().openVideoCall(activity, callParams, model.fromType, true)
            }

            override fun onError(e: Throwable) {
                // A failure only reports an event, with an empty reason when the throwable has no
                // message. No toast is shown.
                val errorMsg = e.message ?: ""
                val event = ViewUtils.createEvent("video_call_get_call_param_request_failure")
                ViewUtils.addParam(event, "reason", errorMsg)
                ViewUtils.sendEvent(event)
            }
        }

        // When AudioStateManager reports voice as available, only the toast is shown and no call
        // parameters are requested.
        if (AudioStateManager.isVoiceAvailable()) {
            ToastHelper.getInstance().showToast(R.string.call_is_calling_toast)
        } else {
            ViewUtils.sendEvent(ViewUtils.createEvent("video_call_query_online_status"))
            val request = CallParamsRequest(uid, callback, fromType)
            // The online-status query covers just this uid. The request and uid are passed into
            // QueryResultCallback, which receives the query result.
            InstanceHolder.session.getRtmClient().queryPeersOnlineStatus(setOf(uid), QueryResultCallback(request, uid))
        }
    }

    private object NonEmptyPathsFilter : Predicate<Array<String>> {
        override fun test(paths: Array<String>): Boolean {
            // Rejects an empty array, so sendImages with an empty list sends nothing.
            return paths.size > 0
        }
    }

    private object ErrorLogConsumer : Consumer<Throwable> {
        /**
         * Errors from the image pipeline are only printed, and nothing reaches the view.
         */
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    fun searchStickers(keyword: String) {
        // Does nothing while GIF search is disabled. Otherwise the keyword is stored on
        // stickerData before search() is called.
        if (!ChatInfoData.getInstance().gifSearchEnabled) {
            return
        }
        stickerData.setKeyword(keyword)
        stickerData.search()
    }

    /**
     * The subscription's Disposable is not kept, so this pipeline cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    fun sendImages(imageFilePathList: List<String>) {
        val selection = imageFilePathList.toTypedArray()
        ViewUtils.fromArray(selection)
                .filter(NonEmptyPathsFilter)
                .compose(ViewUtils::asPaths)
                .subscribe({ paths->
                    chatModel?.let { model ->
                        MessageSendBuilder.create(model.chatToken, model.fromType).apply {
                            // chatModel is read when the paths arrive, not when sendImages is
                            // called. All paths go out together in one builder.
                            messageType = 1001
                            localFilePaths = paths.asList()
                        }.sendFiles()
                    }
                }, ErrorLogConsumer)
    }
}
