package com.obvovik.lanling.feature.chat.controller

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.audio.ChatAudioRecordFragment
import app.chat.events.ChatEventHandler
import app.chat.guide.ChatCheckListener
import app.chat.guide.EditFocusListener
import app.chat.guide.MentionDeleteKeyListener
import app.chat.guide.RefreshListener
import app.chat.guide.SvgaAnimationCallback
import app.chat.guide.VapAnimationListener
import app.chat.item.AutoFillTextHolder
import app.chat.item.registerViewHolders
import app.chat.message.item.BaseChatItem
import app.chat.view.ChatView
import app.config.AnimCache
import app.chat.messages.MessageListCache
import app.cache.ConversationManager
import app.core.ToastHelper
import app.list.ListAdapter2
import app.words.adapter.WordAdapter
import app.ui.dialog.PopupFadeDismisser
import app.util.KvStore
import chat.intent.ChatIntentModel
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.AutoFillTextEvent
import com.obvovik.lanling.event.chat.InnerGoddessEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import com.obvovik.lanling.event.user.IntimacyLoveBeatingEvent
import com.obvovik.lanling.event.words.CommonWordListEvent
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.feature.chat.presenter.ChatPresenter
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.words.AddCommonWordsActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import statement.item.StatementItem
import app.db.entity.ConversationEntity
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

/**
 * Controller of the 1-to-1 chat screen (ChatActivity's chat_activity layout): it is the ChatView
 * the presenter drives, wires the input bar, the bottom panels (emoji, more, audio record), the
 * message list and the gift animations, and hands user actions to ChatPresenter.
 */
class ChatViewController(@JvmField val activity: ChatActivity) : ChatView {
    @JvmField
    val presenter = ChatPresenter(this, activity)
    /** The one-tap suggested texts above the input bar (onAutoFillText). */
    val autoFillAdapter = ListAdapter2<Any>()
    val messageAdapter = ListAdapter2<BaseChatItem>()
    /** The user's quick words in their bottom panel; a tap sends one (CommonWordClickEvent). */
    val wordAdapter = WordAdapter()

    /** The chat this screen shows, set once the presenter has resolved the launch intent. */
    var chatIntent: ChatIntentModel? = null

    /** Hold-to-talk recorder, made on the first press of the record bar (ChatTouchListener). */
    @JvmField
    var fragment: ChatAudioRecordFragment? = null

    /** Gifts that arrived while another gift animation was playing; played one after another. */
    val pendingGifts: Queue<NormalGift> = LinkedBlockingQueue()
    var giftAnimating = false
    var animDisposable: Disposable? = null

    /** The tacit-question guide popup that is showing, dismissed when the screen goes away. */
    var tipPopupHelper: PopupFadeDismisser? = null

    /**
     * Intimacy total from which the camera button records only a tiny video. There is no limit
     * until the intimacy shown for this chat carries one.
     */
    var queueCapacity = Double.MAX_VALUE

    private val eventHandler = ChatEventHandler(presenter)

    init {
        val panel = activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout)
        KeyboardUtil.attach(activity, panel)

        registerViewHolders(messageAdapter)
        activity.findViewById<RecyclerView>(R.id.message_recyclerview).apply {
            adapter = messageAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            setOnTouchListener(unnamed.ChatTouchListener(1, this@ChatViewController))
        }
        activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(RefreshListener(this))
        autoFillAdapter.registerViewHolder(0, null, AutoFillTextHolder::class.java, 5)
        activity.findViewById<RecyclerView>(R.id.chat_auto_fill_recycler_view).adapter = autoFillAdapter

        val editText = activity.findViewById<EmojiEditText>(R.id.edit_text)
        editText.onFocusChangeListener = EditFocusListener(this)
        editText.setOnKeyListener(MentionDeleteKeyListener(this))

        activity.findViewById<View>(R.id.send).setOnClickListener(SendTextHandler(this))
        activity.findViewById<View>(R.id.audio).setOnClickListener(AudioToggleAction(this))
        activity.findViewById<View>(R.id.camera).setOnClickListener(MediaCaptureClickHandler(this))
        activity.findViewById<View>(R.id.call).setOnClickListener(CallClickAction(this))
        activity.findViewById<View>(R.id.emoji).setOnClickListener(EmojiPanelAction(this))
        activity.findViewById<View>(R.id.gift).setOnClickListener(ShowGiftDialogAction(this))
        activity.findViewById<View>(R.id.more).setOnClickListener(EmojiSwitchAction(this))
        activity.findViewById<View>(R.id.dice).setOnClickListener(SendDiceHandler(this))
        activity.findViewById<View>(R.id.game).setOnClickListener(GameInviteHandler(this))
        activity.findViewById<View>(R.id.common_words).setOnClickListener(CommonWordsPanelAction(this))
        activity.findViewById<View>(R.id.intimacy_tip_layout).setOnClickListener(IntimacyTipDismissHandler(this))
        activity.findViewById<View>(R.id.balance).setOnClickListener { showIntimacyDialog(it) }
        activity.findViewById<RecyclerView>(R.id.common_words_list).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = wordAdapter
        }
        activity.findViewById<View>(R.id.add_common_word).setOnClickListener {
            activity.startActivity(Intent(activity, AddCommonWordsActivity::class.java))
        }
        // Manage shows or hides each word's edit and delete buttons.
        activity.findViewById<View>(R.id.manage_common_words).setOnClickListener {
            wordAdapter.editMode = !wordAdapter.editMode
            wordAdapter.notifyDataSetChanged()
        }
        activity.findViewById<TextView>(R.id.tv_record_audio).setOnTouchListener(unnamed.ChatTouchListener(0, this))
        activity.findViewById<`in`.srain.cube.views.CheckImageButton>(R.id.gif).setOnCheckedChangeListener(ChatCheckListener(this))

        activity.findViewById<SVGAImageView>(R.id.svga_animation_view).callback = SvgaAnimationCallback(this)
        activity.findViewById<AnimView>(R.id.vap_animation_view).setAnimListener(VapAnimationListener(this))

        AppEventBus.bindContainerAndHandler(activity, eventHandler)
        presenter.handleIntent(activity.intent)
        ChatInfoData.getInstance().loadAutoFillForType("single")
        presenter.loadCommonWords()
    }

    // ---- members the chat's click handlers and listeners call ----

    /** Shows [panel] as the only visible bottom panel; null hides them all. */
    fun showOnlyPanel(panel: View?) {
        for (each in panels()) {
            each.visibility = if (each === panel) View.VISIBLE else View.GONE
        }
    }

    /** Whether a bottom panel other than [except] is visible (any panel when it is null). */
    fun hasVisiblePanel(except: View?): Boolean {
        return panels().any { it !== except && it.visibility == View.VISIBLE }
    }

    private fun panels(): List<View> = listOfNotNull(
            activity.findViewById(R.id.chat_media_emoji_layout),
            activity.findViewById(R.id.chat_more_dialog_layout),
            activity.findViewById(R.id.chat_common_words_layout))

    /** Switches the input bar between the hold-to-talk bar and the text field. */
    fun setAudioMode(audio: Boolean) {
        setAudioRecordVisible(audio)
        activity.findViewById<ImageButton>(R.id.audio).isSelected = audio
        activity.findViewById<EmojiEditText>(R.id.edit_text).visibility = if (audio) View.GONE else View.VISIBLE
    }

    fun setAudioRecordVisible(visible: Boolean) {
        activity.findViewById<TextView>(R.id.tv_record_audio).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Same as [showStickerSearchResult]; callers clear the sticker row with ("", null, false). */
    fun setInputText(text: Any?, stickerList: MutableList<ChatSearchStickerItem?>?, enable: Boolean) {
        showStickerSearchResult(text, stickerList, enable)
    }

    fun updatePanel(text: Any?, stickerList: MutableList<ChatSearchStickerItem?>?, enable: Boolean) {
        showStickerSearchResult(text, stickerList, enable)
    }

    /** Runs [executor] when the record-audio permission is granted, else [deniedExecutor]. */
    fun checkAudioPermission(executor: Runnable, deniedExecutor: Runnable) {
        val granted = androidx.core.content.ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.RECORD_AUDIO) == android.content.pm.PackageManager.PERMISSION_GRANTED
        if (granted) {
            executor.run()
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity,
                    arrayOf(android.Manifest.permission.RECORD_AUDIO), REQUEST_AUDIO_PERMISSION)
            deniedExecutor.run()
        }
    }

    /** Plays a gift's SVGA or VAP animation; gifts arriving meanwhile wait in [pendingGifts]. */
    fun playGiftAnimation(gift: NormalGift) {
        if (giftAnimating) {
            pendingGifts.offer(gift)
            return
        }
        giftAnimating = true
        val vapView = activity.findViewById<AnimView>(R.id.vap_animation_view)
        val file = AnimCache.instance.getVapFile(gift, vapView)
        if (AnimCache.instance.isSvga(gift.giftKey)) {
            animDisposable?.dispose()
            val svgaView = activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
            app.util.ViewUtils.setItemData(svgaView, gift)
            animDisposable = AnimCache.loadSvga(gift.giftKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ entity: SVGAVideoEntity ->
                        svgaView.visibility = View.VISIBLE
                        svgaView.setImageDrawable(SVGADrawable(entity, AnimCache.createDynamicEntity(gift)))
                        svgaView.startAnimation()
                    }, { error: Throwable ->
                        error.printStackTrace()
                        giftAnimating = false
                        pendingGifts.poll()?.let { playGiftAnimation(it) }
                    })
        } else if (file != null) {
            vapView.visibility = View.VISIBLE
            vapView.startPlay(file)
        } else {
            giftAnimating = false
            pendingGifts.poll()?.let { playGiftAnimation(it) }
        }
    }

    /** Stops both players and drops the queued gifts. */
    fun stopAnimations() {
        pendingGifts.clear()
        animDisposable?.dispose()
        val vapView = activity.findViewById<AnimView>(R.id.vap_animation_view)
        vapView.stopPlay()
        vapView.visibility = View.GONE
        val svgaView = activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
        svgaView.stopAnimation(true)
        svgaView.visibility = View.GONE
        giftAnimating = false
    }

    /** Shows the "unread in other chats" banner for the conversations the query found. */
    fun showNotificationMessages(conversations: List<ConversationEntity?>?) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        updateNewMessageBanner(this, conversations ?: emptyList())
    }

    // ---- ChatView ----

    /** The presenter resolved the chat: remember it, show its title and load its messages. */
    override fun setIntentModel(model: ChatIntentModel) {
        chatIntent = model
        presenter.chatModel = model
        showSessionInfo(model)
        showIntimacyTip()
        ConversationManager.instance.onConversationOpen(model.chatToken)
        // A chat not yet created on the server has no messages; its first message creates it.
        val chatId = model.chatToken.chatId ?: return
        // The first page also makes the chat's page loader, which later pages (loadNextPage) use.
        MessageListCache.instance.loadAroundIndex(chatId, 20)
    }

    override fun insertEmoji(emoji: String?) {
        val editText = activity.findViewById<EmojiEditText>(R.id.edit_text)
        val start = Math.max(editText.selectionStart, 0)
        editText.text?.insert(start, emoji ?: "")
    }

    override fun showChatList(data: List<BaseChatItem>, insert: Boolean, block: Boolean, loadMoreCount: Int, jumpMessageUuid: String?) {
        activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        val list = activity.findViewById<RecyclerView>(R.id.message_recyclerview)
        val target = if (!TextUtils.isEmpty(jumpMessageUuid)) data.indexOfLast { it.message.id == jumpMessageUuid } else -1
        messageAdapter.replaceAll(ArrayList(data))
        // A message to jump to wins; then new messages scroll to the bottom, and a loaded older
        // page keeps the message that was on top in view.
        when {
            target >= 0 -> list.scrollToPosition(target)
            insert -> list.scrollToPosition(Math.max(data.size - 1, 0))
            loadMoreCount > 0 -> list.scrollToPosition(Math.min(loadMoreCount, data.size - 1))
        }
    }

    override fun setInputEnabled(enabled: Boolean) {
        activity.findViewById<EmojiEditText>(R.id.edit_text).isEnabled = enabled
        activity.findViewById<View>(R.id.send).isEnabled = enabled
    }

    override fun setHint(str: String?) {
        activity.findViewById<EmojiEditText>(R.id.edit_text).hint = str ?: ""
    }

    override fun showGiftAnimation(giftItem: NormalGift?) {
        if (giftItem != null) {
            playGiftAnimation(giftItem)
        }
    }

    override fun updateBalance(balance: Double) {
        activity.findViewById<TextView>(R.id.balance)?.text = balance.toString()
    }

    /** Collapses the bottom panels and the keyboard (a tap on the list, before a call dialog). */
    override fun showQuadeLio() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(activity.findViewById(R.id.chat_bottom_emoji_layout))
        showOnlyPanel(null)
    }

    /** Hides the bottom panel area. */
    override fun hideQuadeLio() {
        activity.findViewById<View>(R.id.chat_bottom_emoji_layout).visibility = View.GONE
    }

    override fun showIntimacy(intimacy: Intimacy?) {
        // The camera button carries the intimacy MediaCaptureClickHandler reads.
        app.util.ViewUtils.setViewTag(activity.findViewById<ImageButton>(R.id.camera), intimacy)
        // The intimacy view (its total is updateBalance's) opens the intimacy dialog with it.
        activity.findViewById<TextView>(R.id.balance).visibility = View.VISIBLE
        app.util.ViewUtils.setIntimacyTip(activity.findViewById<TextView>(R.id.balance), intimacy)
    }

    /** IntimacyDialog for the intimacy the tapped intimacy view carries, with the other user. */
    private fun showIntimacyDialog(view: View) {
        val intimacy = app.util.ViewUtils.getIntimacyTag(view) as? Intimacy ?: return
        app.chat.dialog2.IntimacyDialog().apply {
            arguments = android.os.Bundle().apply {
                putSerializable("key_intimacy", intimacy)
                putSerializable("key_user", chatIntent?.user)
            }
        }.show(activity.supportFragmentManager, app.chat.dialog2.IntimacyDialog.TAG)
    }

    override fun showKeyboard() {
        KPSwitchConflictUtil.showKeyboard(activity.findViewById(R.id.chat_bottom_emoji_layout),
                activity.findViewById<EmojiEditText>(R.id.edit_text))
    }

    override fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastHelper.getInstance().showToast(msg, true)
        }
    }

    override fun showEmojiPanel() {
        showOnlyPanel(activity.findViewById(R.id.chat_media_emoji_layout))
        KPSwitchConflictUtil.showPanel(activity.findViewById(R.id.chat_bottom_emoji_layout))
    }

    override fun showSessionInfo(chatIntent: ChatIntentModel?) {
        setTitle(chatIntent?.chatTitle ?: chatIntent?.user?.name)
    }

    override fun showMessages(messages: List<StatementItem?>?) {
    }

    override fun showDialog(title: String?, msg: String?) {
        val text = listOfNotNull(title, msg).filter { it.isNotEmpty() }.joinToString("\n")
        showToast(text)
    }

    /** The risk game's dialog (its callers pass a game id and the invited uid), as the family chat's showGameDialog. */
    override fun showTip(title: String?, msg: String?) {
        app.message.summary.GameRiskDialog.newInstance(activity.supportFragmentManager, title.orEmpty(), msg.orEmpty())
    }

    /** The intimacy upgrade tip stored for this peer (IntimacyUpgradeTipTask), until a tap on it dismisses it. */
    override fun showIntimacyTip() {
        val uid = chatIntent?.user?.uid ?: return
        val kv = KvStore.MmkvFactory.getUserKv() ?: return
        if (!kv.getBoolean("key_show_intimacy_board_tip$uid", false)) return
        activity.findViewById<TextView>(R.id.tv_intimacy_tip).text = kv.getString("key_intimacy_board_tip$uid", "")
        activity.findViewById<View>(R.id.intimacy_tip_layout).visibility = View.VISIBLE
    }

    override fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(activity.findViewById<EmojiEditText>(R.id.edit_text))
    }

    override fun showEmptyState() {
        messageAdapter.setItems(ArrayList())
    }

    override fun appendText(text: String?) {
        activity.findViewById<EmojiEditText>(R.id.edit_text).append(text ?: "")
    }

    override fun onTacitQuestion(event: TacitQuestionEvent?) {
        refreshMessages()
    }

    override fun refreshMessages() {
        val chatId = chatIntent?.chatToken?.chatId ?: return
        if (!MessageListCache.instance.pageStates.containsKey(chatId)) {
            // opened before the chat had an id (its first message made it): its first page makes its loader
            MessageListCache.instance.loadAroundIndex(chatId, 20)
            return
        }
        MessageListCache.instance.resetChat(chatId, true)
        MessageListCache.instance.loadNextPage(chatId)
    }

    /**
     * Every caller runs it right after the user sent something (text, dice, game invite): the
     * panels close and the list moves to the newest message.
     */
    override fun showCallDialog() {
        showQuadeLio() // the bottom area closes with its panels, as the panel buttons expect it
        scrollToBottom()
    }

    override fun hideCallDialog() {
        showOnlyPanel(null)
    }

    override fun openIntent(intent: Intent?) {
        if (intent != null) {
            presenter.handleIntent(intent)
        }
    }

    override fun onIntimacyLoveBeating(event: IntimacyLoveBeatingEvent?) {
    }

    override fun onBackPressed(): Boolean {
        val panel = activity.findViewById<View>(R.id.chat_bottom_emoji_layout)
        if (panel.visibility == View.VISIBLE) {
            showQuadeLio()
            return true
        }
        return false
    }

    override fun onInnerGoddess(event: InnerGoddessEvent?) {
    }

    override fun hideLoading() {
        activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
    }

    /** Shows the one-tap suggested texts (AutoFillTextHolder); none (null after a tap) hides the list. */
    override fun onAutoFillText(event: AutoFillTextEvent?) {
        autoFillAdapter.replaceAll(ArrayList<Any>(event?.autoFillTextList ?: emptyList()))
        activity.findViewById<View>(R.id.chat_auto_fill_recycler_view).visibility =
                if (autoFillAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    /** Lists the user's quick words; the add button goes once he keeps as many as he may (maxNum 0: no limit). */
    override fun onCommonWordList(event: CommonWordListEvent?) {
        if (event == null || event.isFailed) {
            return
        }
        wordAdapter.words = event.customizeGreets
        wordAdapter.notifyDataSetChanged()
        activity.findViewById<View>(R.id.add_common_word).visibility =
                if (event.maxNum > 0 && event.curNum >= event.maxNum) View.GONE else View.VISIBLE
    }

    override fun setLoadingState(enable: Boolean, firstTime: Boolean) {
        activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = enable && !firstTime
    }

    override fun setTitle(title: String?) {
        activity.findViewById<TextView>(R.id.toolbar_title)?.text = title ?: ""
    }

    override fun showStickerSearchResult(text: Any?, stickerList: MutableList<ChatSearchStickerItem?>?, enable: Boolean) {
        val stickers = activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view)
        stickers.visibility = if (enable && !stickerList.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun scrollToBottom() {
        val list = activity.findViewById<RecyclerView>(R.id.message_recyclerview)
        list.postDelayed({
            val count = messageAdapter.itemCount
            if (count > 0) {
                list.scrollToPosition(count - 1)
            }
        }, 50L)
    }

    override fun finishView() {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    override fun onGirlGiftGuide(event: GirlGiftGuideEvent?) {
    }

    override fun onCheckIntimacy(event: CheckIntimacyEvent?) {
    }

    override fun onDestroy() {
        ConversationManager.instance.onConversationClose(chatIntent?.chatToken)
        stopAnimations()
        tipPopupHelper?.dismissPopup()
        fragment = null
    }

    override fun onPause() {
        hideKeyboard()
    }

    override fun onStop() {
        fragment?.dismissAllowingStateLoss()
    }

    companion object {
        const val REQUEST_AUDIO_PERMISSION = 1001

        /** Reloads the chat's messages from the first page. */
        @JvmStatic
        fun retryLoadMessages(controller: ChatViewController) {
            val chatId = controller.chatIntent?.chatToken?.chatId ?: return
            MessageListCache.instance.resetChat(chatId, true)
            MessageListCache.instance.loadNextPage(chatId)
        }

        /** Opens the gift sheet for the peer of this chat. */
        @JvmStatic
        fun showGiftDialog(controller: ChatViewController) {
            val user = controller.chatIntent?.user ?: return
            ChatGiftBottomSheetDialog.showDialog(controller.activity.supportFragmentManager, user, "chat")
        }
    }
}
