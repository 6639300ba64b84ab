/*
 * Runs the chat room screen: it sets up the message list, the sticker search strip, the input box
 * and the bottom panels, then sends the room-enter request. It also answers the ChatRoomController
 * calls that ChatInputPresenter makes back into the view. Gift and welcome animations each play
 * one at a time: a busy flag sends new arrivals to a queue, and each finished animation takes the
 * next one. The emoji and "more" panels share one bottom container, and at most one of them is
 * shown. onStop stops the animations and empties the queues. onDestroy leaves the conversation and
 * the IM room.
 */
package com.obvovik.lanling.feature.chatroom.controller

import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.util.setOnClickDebounceListener
import app.ext.common.utils.applySchedulers
import app.ext.common.utils.disposeAll
import app.ext.common.utils.parseList
import app.util.setViewData
import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGADrawable
import com.obvovik.base.event.AppEventBus
import app.analytics.EventLogger
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.base.view.list.LoadMoreScrollListener
import com.obvovik.base.view.list.SafeLinearLayoutManager
import base.list.diff.DiffUpdate
import app.list.diff.DiffListAdapter
import app.core.im.client.ChatroomApi
import app.cache.ConversationManager
import com.obvovik.lanling.R
import app.config.AnimCache
import app.databinding.ChatRoomBinding
import com.obvovik.lanling.event.chatroom.ChatroomEnterEvent
import app.activity.banner.BannerController
import app.activity.model.CommonActivityItem
import app.chat.diff.ChatDiffFactory
import app.chat.messages.MessageListCache
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import app.chat.dialog2.EmojiFragment
import app.chat.message.item.BaseChatItem
import com.obvovik.lanling.feature.chat.message.item.system.BottomAnchorItem
import chat.intent.ChatIntentModel
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.chat.util.AllChannelMessageHelper
import app.chat.item.registerViewHolders
import app.chat.sticker.StickerHolder
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity
import app.chatroom.view.ChatRoomController
import app.family.data.FamilyMemberData
import app.family.data.FamilyRoomData
import app.chatroom.input.ChatInputPresenter
import app.chatroom.listener.ChatRoomStartListener
import app.chatroom.listener.ChatRoomStopListener
import app.chatroom.listener.ChatRoomScrollRunnable
import app.chatroom.listener.ChatRoomFocusListener
import app.chatroom.listener.ChatRoomKeyListener
import app.chatroom.listener.ChatRoomEmojiCloseListener
import app.chatroom.listener.ChatRoomPageChangeListener
import app.chatroom.listener.ChatRoomGiftAnimationListener
import app.chatroom.listener.ChatRoomGiftAnimationCallback
import app.chatroom.listener.ChatRoomSearchSwitchListener
import app.chatroom.listener.ChatRoomInitRunnable
import app.chatroom.listener.ChatRoomTouchListener
import app.chatroom.input.ChatroomEventHandler
import family.redpacket.dialog.RedPacketSendDialogFragment
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.model.NormalGift
import im.send.MessageSendBuilder
import com.obvovik.lanling.feature.user.model.UserExtra
import app.image.AvatarBinder
import com.obvovik.lanling.net.api.Urls
import app.base.ui.TabPagerAdapter
import app.base.ui.SimpleTextWatcher
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestData
import `in`.srain.cube.views.CheckImageButton
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.LinkedBlockingQueue
import kotlin.random.Random
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil as PanelUtil
import app.analytics.Analytics
import com.obvovik.base.utils.ScreenUtils as Display
import app.threading.MainThread
import app.list.ListAdapter

/**
 * The controller owns every view reached through viewBinding. The presenter it creates holds this
 * instance as its view, which is how the ChatRoomController methods below get called.
 */
class ChatRoomViewController(
        val activity: ChatRoomActivity,
        val viewBinding: ChatRoomBinding
) : ChatRoomController {

    /**
     * Set in the welcome animator's onStart and cleared in its onStop and in onStop(). While it is
     * true, showWelcome queues members instead of animating them.
     */
    var welcomeAnimating = false

    /**
     * While this is true, showAllChannelMessage drops new items instead of showing them.
     */
    var channelMessageShowing: Boolean = false

    /**
     * True from the start of showGiftAnimation until the SVGA load fails, no playable file is
     * found, or hideGiftView runs. While it is set, showGift queues incoming gifts.
     */
    var giftAnimating = false

    /**
     * Subscription for the pending SVGA load. It is disposed before each new load and in
     * hideGiftView, so a stale load cannot start drawing later.
     */
    var giftDisposable: Disposable? = null

    /**
     * Holds the chained welcome animator so onStop can cancel it partway through.
     */
    var welcomeAnimator: ViewAnimator? = null

    /**
     * Created on the first updateActivities call, refreshed in place on later calls, and released
     * in onDestroy.
     */
    var activityBanner: BannerController? = null

    /**
     * Set through setUser and passed to the gift dialog.
     */
    var currentUser: User? = null

    /**
     * Set through setChatSession. Until it is set, the gift button finds no chatId and does
     * nothing.
     */
    @JvmField
    var chatSession: ChatIntentModel? = null

    /**
     * FIFO of gifts that arrived while another gift was animating.
     */
    val giftQueue: LinkedBlockingQueue<NormalGift> = LinkedBlockingQueue()

    /**
     * Members waiting for their welcome banner. The welcome animator's onStop takes one entry each
     * time an animation finishes.
     */
    val welcomeAnimationQueue: LinkedBlockingQueue<FamilyMemberData> = LinkedBlockingQueue()

    /**
     * Diff-based message adapter. updateMessages always submits the full list, never single items.
     */
    val messageAdapter: ChatDiffFactory = ChatDiffFactory()

    val stickerAdapter: ListAdapter<ChatSearchStickerItem> = ListAdapter()

    /**
     * The helper is built on first use, either by showAllChannelMessage or by the reset in
     * onDestroy.
     */
    val allChannelMessageHelper: Lazy<AllChannelMessageHelper> = lazy { AllChannelMessageHelper() }

    /**
     * Kept as a field so onDestroy can remove the same watcher instance that initBind added.
     */
    val inputWatcher = InputWatcher()

    /**
     * Built on first access. hideLoading also reads value, so dismissing before any show still
     * creates the dialog.
     */
    val progressDialog: Lazy<ProgressDialog> = lazy {
        ProgressDialog(activity).apply {
            setMessage(activity.getString(com.bellenor.coudui.R.string.common_loading_please_wait))
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
    }

    /**
     * The presenter holds this controller as its view; initData reaches showProgressDialog through
     * chatPresenter.view.
     */
    val chatPresenter = ChatInputPresenter(this, activity)

    /**
     * Load-more listener for the sticker strip. It is reset whenever fresh results for the current
     * text are shown.
     */
    var stickerSearchController: LoadMoreScrollListener? = null

    /**
     * The property initializers above run before this block, so the presenter, adapters and queues
     * already exist here. The order is views first, then listeners, then the enter request.
     */
    init {
        initView()
        initBind()
        initData()
    }

    private fun initView() {
        KeyboardUtil.attach(activity, viewBinding.chatBottomEmojiLayout)
        registerViewHolders(messageAdapter)
        viewBinding.messageRecyclerview.adapter = messageAdapter
        viewBinding.messageRecyclerview.setItemViewCacheSize(10)
        // Zero durations plus disabled change animations make each diff update appear at once
        // instead of fading or sliding.
        viewBinding.messageRecyclerview.itemAnimator?.addDuration = 0
        viewBinding.messageRecyclerview.itemAnimator?.removeDuration = 0
        viewBinding.messageRecyclerview.itemAnimator?.changeDuration = 0
        viewBinding.messageRecyclerview.itemAnimator?.moveDuration = 0
        (viewBinding.messageRecyclerview.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        stickerAdapter.registerViewHolder(0, null, StickerHolder::class.java, 20)
        val layoutManager = SafeLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        viewBinding.chatSearchStickerRecyclerView.layoutManager = layoutManager
        viewBinding.chatSearchStickerRecyclerView.adapter = stickerAdapter
        // When the user scrolls near the end of the sticker strip, the listener calls back into
        // this controller through StickerLoadMoreCallback.
        stickerSearchController = LoadMoreScrollListener(activity, stickerAdapter, layoutManager).apply {
            loadMoreCallback = StickerLoadMoreCallback(this@ChatRoomViewController)
        }
        viewBinding.chatSearchStickerRecyclerView.itemAnimator?.addDuration = 0
        viewBinding.chatSearchStickerRecyclerView.itemAnimator?.changeDuration = 0
        viewBinding.chatSearchStickerRecyclerView.itemAnimator?.moveDuration = 0
        viewBinding.chatSearchStickerRecyclerView.itemAnimator?.removeDuration = 0
        stickerSearchController?.let { viewBinding.chatSearchStickerRecyclerView.addOnScrollListener(it) }
        chatPresenter.updateNewUserGift()
    }

    private fun initBind() {
        viewBinding.messageRecyclerview.setOnTouchListener(ChatRoomTouchListener(this))
        viewBinding.editText.onFocusChangeListener = ChatRoomFocusListener(this)
        viewBinding.editText.setOnKeyListener(ChatRoomKeyListener(this))
        viewBinding.editText.setOnClickListener(ChatRoomEmojiCloseListener(this))
        viewBinding.editText.addTextChangedListener(inputWatcher)

        // Nothing is sent while the box is empty. If the presenter has no handler, the text is not
        // sent, but the box is still cleared and the strip hidden.
        viewBinding.send.setOnClickDebounceListener {
            if (viewBinding.editText.length() > 0) {
                val message = viewBinding.editText.text.toString()
                val session = chatPresenter.handler
                if (session != null) {
                    // With no picked members, the text goes out with no mention list.
                    if (chatPresenter.members.isEmpty()) {
                        val builder = MessageSendBuilder.create(session.chatToken, session.fromType)
                        builder.messageType = 1000
                        builder.text = message
                        builder.send()
                    } else {
                        // Only users whose name is still in the text stay mentioned
                        val mentionUsers = HashSet(chatPresenter.members.filter { user -> message.contains(user.name) })
                        // The member list is cleared after filtering, so each pick applies to one
                        // message only. Example: if Ann and Bo were picked and the text reads "hi
                        // Ann", only Ann is sent as mentioned and the list becomes empty.
                        chatPresenter.members.clear()
                        val builder = MessageSendBuilder.create(session.chatToken, session.fromType)
                        builder.setMentionUsers(mentionUsers)
                        builder.messageType = 1000
                        builder.text = message
                        builder.send()
                        // The event carries an empty bundle and is logged only when a tracker
                        // exists; flush runs either way.
                        val bundle = Bundle()
                        val tracker = Analytics.getInstance().tracker
                        if (tracker != null) {
                            (tracker as EventLogger).logEvent("chat_square_mention", bundle)
                        }
                        Analytics.getInstance().flush()
                    }
                }
                // Passing a null list to showSearchStickers hides the sticker strip.
                viewBinding.editText.setText("")
                showSearchStickers("", null, false)
                scrollToBottom()
            }
        }

        // The gift dialog needs both the chatroom_id extra and a chatId from chatSession; if
        // either is missing, the tap is ignored.
        viewBinding.gift.setOnClickDebounceListener {
            val chatroomId = activity.intent.getStringExtra("chatroom_id")
            if (chatroomId != null) {
                val chatId = chatSession?.chatToken?.chatId
                if (chatId != null) {
                    ChatroomGiftBottomSheetDialog.showChatroomGift(activity.supportFragmentManager, chatId, chatroomId, currentUser)
                    // A missing or non-Boolean newPeoplePop value counts as false. When it is
                    // true, ChatRoomInitRunnable runs 500 ms after the dialog opens.
                    val newPeoplePop = UserExtra.getInstance().extraConfig?.get("newPeoplePop") as? Boolean
                    if (newPeoplePop ?: false) {
                        MainThread.handler.postDelayed(ChatRoomInitRunnable(this), 500L)
                    }
                }
            }
        }

        // triggerRedPacketClick also reaches this listener through performClick.
        viewBinding.redPacket.setOnClickDebounceListener {
            val chatroomId = activity.intent.getStringExtra("chatroom_id")
            if (chatroomId != null) {
                RedPacketSendDialogFragment.show(activity.supportFragmentManager, chatroomId, "chatroom")
            }
        }

        viewBinding.emoji.setOnClickDebounceListener {
            val viewPager = viewBinding.chatMediaEmojiLayout.chatEmojiViewPager
            // The pager is built on the first tap only, with a single EmojiFragment page.
            if (viewPager.adapter == null) {
                val fragments = ArrayList<Fragment>()
                val titles = ArrayList<CharSequence>()
                fragments.add(EmojiFragment.newInstance())
                titles.add("emoji")
                val pagerAdapter = TabPagerAdapter(activity.supportFragmentManager, fragments, titles)
                viewPager.adapter = pagerAdapter
                viewPager.setSmoothScroll(false)
                viewPager.offscreenPageLimit = 5
                viewPager.addOnPageChangeListener(ChatRoomPageChangeListener(pagerAdapter))
            }
            // The toggle has three cases. If the container is hidden, show the emoji panel and
            // open the container. If the container is open with the other panel, switch to emoji.
            // If emoji is already showing, close the container and the keyboard.
            if (viewBinding.chatBottomEmojiLayout.visibility != View.VISIBLE) {
                showOnlyPanel(viewBinding.chatMediaEmojiLayout.root)
                PanelUtil.showPanel(viewBinding.chatBottomEmojiLayout)
            } else if (isOtherPanelVisible(viewBinding.chatMediaEmojiLayout.root)) {
                showOnlyPanel(viewBinding.chatMediaEmojiLayout.root)
            } else {
                hideBottomPanel()
            }
        }

        viewBinding.svgaAnimationView.callback = ChatRoomGiftAnimationListener(this)
        viewBinding.vapAnimationView.setAnimListener(ChatRoomGiftAnimationCallback(this))
        viewBinding.gif.setOnCheckedChangeListener(ChatRoomSearchSwitchListener(this))

        // Same three-way toggle as the emoji button, but for the "more" panel.
        viewBinding.toastButton.setOnClickDebounceListener {
            if (viewBinding.chatBottomEmojiLayout.visibility != View.VISIBLE) {
                showOnlyPanel(viewBinding.chatMoreDialogLayout.root)
                PanelUtil.showPanel(viewBinding.chatBottomEmojiLayout)
            } else if (isOtherPanelVisible(viewBinding.chatMoreDialogLayout.root)) {
                showOnlyPanel(viewBinding.chatMoreDialogLayout.root)
            } else {
                hideBottomPanel()
            }
        }

        // Without a handler no dice message is sent, but the list still scrolls to the bottom.
        viewBinding.chatMoreDialogLayout.toast.setOnClickDebounceListener {
            val session = chatPresenter.handler
            if (session != null) {
                val builder = MessageSendBuilder.create(session.chatToken, session.fromType)
                // Random point from 1 to 6
                builder.setDicePoint(Random.nextInt(6) + 1)
                builder.send()
            }
            scrollToBottom()
        }
    }

    /**
     * The event handler is bound before the early return, so it is in place even when no
     * chatroom_id is present and nothing is requested.
     */
    private fun initData() {
        AppEventBus.bindContainerAndHandler(chatPresenter.activity, ChatroomEventHandler(chatPresenter))
        val chatroomId = chatPresenter.activity?.intent?.getStringExtra("chatroom_id") ?: return
        // The spinner opens before the request is queued. It is closed later through hideLoading.
        chatPresenter.view.showProgressDialog()
        val request = JsonEventRequest(chatPresenter.lock, ChatroomEnterEvent::class.java)
        val requestData: RequestData = request.requestData
        requestData.setRequestUrl(Urls.CHATROOM_ENTER)
        request.setPostEventWhenFail(true)
        requestData.addQueryData("chatroomId", chatroomId)
        request.enqueue()
        ChatInfoData.getInstance().loadAutoFillForType("chat_room")
        // The GIF toggle starts out matching the stored gif-search setting.
        chatPresenter.activity?.findViewById<CheckImageButton>(R.id.gif)?.isChecked = ChatInfoData.getInstance().gifSearchEnabled
        // enter_chatroom is logged only when the launching intent names a "from" source.
        val from = chatPresenter.activity?.intent?.getStringExtra("from")
        if (from != null) {
            val bundle = Bundle()
            bundle.putString("from", from)
            val tracker = Analytics.getInstance().tracker
            if (tracker != null) {
                (tracker as EventLogger).logEvent("enter_chatroom", bundle)
            }
            Analytics.getInstance().flush()
        }
    }

    override fun setChatSession(p: ChatIntentModel) {
        chatSession = p
    }

    /**
     * A failed enter closes the whole screen.
     */
    override fun showEnterError() {
        activity.finish()
    }

    override fun clearInput() {
        viewBinding.editText.setText("")
        KeyboardUtil.hideKeyboard(viewBinding.editText)
    }

    override fun showProgressDialog() {
        // Skipped while the activity is below STARTED, so no dialog is shown over a stopped
        // screen.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        progressDialog.value.show()
    }

    override fun showLoading() = showProgressDialog()

    override fun hideLoading() {
        // The same guard as showProgressDialog. If the activity stops while the spinner is up,
        // this dismiss is skipped.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        progressDialog.value.dismiss()
    }

    /**
     * The queue is cleared first so no follow-up gift starts. The pending load is disposed, and
     * the flag is reset so the next showGift plays at once. The VAP view is not touched here.
     */
    fun hideGiftView() {
        giftQueue.clear()
        viewBinding.svgaAnimationView.visibility = View.GONE
        viewBinding.svgaAnimationView.stopAnimation()
        giftDisposable?.dispose()
        giftAnimating = false
    }

    override fun triggerRedPacketClick() {
        viewBinding.redPacket.performClick()
    }

    override fun onBackPressed(): Boolean {
        // Returns true, meaning the back press was handled, only when the bottom container was
        // open and has now been closed.
        return when {
            viewBinding.chatBottomEmojiLayout.visibility == View.VISIBLE -> {
                PanelUtil.hidePanelAndKeyboard(viewBinding.chatBottomEmojiLayout)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onDestroy() {
        chatPresenter.countDownDisposable?.dispose()
        // The presenter is detached from the activity before the chat data is dropped.
        chatPresenter.activity = null
        // For a live session: the cached messages for this chat are reset, the conversation is
        // left, and the IM room named by imRoomId in the "chatroom" part of the conversation data
        // is exited.
        chatPresenter.handler?.let {
            MessageListCache.instance.resetChat(it.chatToken.chatId, true)
            ConversationManager.instance.leaveConversation(it.chatToken)
            it.conversationData?.let { extraData ->
                val chatroom = extraData.optJson("chatroom")
                ChatroomApi.instance.exitRoom(chatroom.optString("imRoomId"))
            }
        }
        viewBinding.editText.removeTextChangedListener(inputWatcher)
        allChannelMessageHelper.value.reset()
        activityBanner?.release()
    }

    override fun onStop() {
        // Stops both animation pipelines and empties both queues, so nothing resumes from a stale
        // queue after returning. The chatroom is then marked as not in the foreground.
        hideGiftView()
        welcomeAnimationQueue.clear()
        viewBinding.chatroomEnterView.root.visibility = View.GONE
        welcomeAnimator?.cancel()
        welcomeAnimating = false
        ConversationManager.instance.setChatroomForeground(false)
    }

    override fun insertMention(mentionDoc: String) {
        val selection: Int = activity.findViewById<EditText>(R.id.edit_text).selectionStart
        activity.findViewById<EditText>(R.id.edit_text).text.insert(selection, "$mentionDoc ")
    }

    override fun setTitle(title: String) {
        activity.title = title
    }

    fun showGiftAnimation(gift: NormalGift) {
        // The VAP file is looked up before the SVGA check, so every gift gets this lookup.
        val file = AnimCache.instance.getVapFile(gift, viewBinding.vapAnimationView)
        giftAnimating = true
        // SVGA gifts load asynchronously, and a load error passes the turn to the next queued
        // gift. VAP gifts play straight from the file. If neither applies, the flag is cleared
        // without polling the queue.
        if (AnimCache.instance.isSvga(gift.giftKey)) {
            // Cancels any earlier SVGA load so only the newest one can draw.
            disposeAll(giftDisposable)
            giftDisposable = AnimCache.loadSvga(gift.giftKey)
                    .compose { upstream -> applySchedulers(upstream) }
                    .subscribe({ entity ->
                        viewBinding.svgaAnimationView.visibility = View.VISIBLE
                        viewBinding.svgaAnimationView.setImageDrawable(SVGADrawable(entity, AnimCache.createDynamicEntity(gift)))
                        viewBinding.svgaAnimationView.startAnimation()
                        // Only supplication gifts get their gift data bound onto the view.
                        if (gift.isSupplicationGift()) {
                            viewBinding.svgaAnimationView.setViewData(gift)
                        }
                    }, {
                        it.printStackTrace()
                        // A failed load frees the flag and goes on with the next queued gift.
                        giftAnimating = false
                        giftQueue.poll()?.let { next -> showGiftAnimation(next) }
                    })
        } else if (file != null) {
            viewBinding.vapAnimationView.visibility = View.VISIBLE
            viewBinding.vapAnimationView.startPlay(file)
        } else {
            giftAnimating = false
        }
    }

    override fun insertEmoji(key: String) {
        val selection: Int = viewBinding.editText.selectionStart
        viewBinding.editText.text!!.insert(selection, key)
    }

    override fun updateMessages(messageList: List<BaseChatItem>, isScrollToBottom: Boolean) {
        // Keep the reading position while the user looks at older messages
        val shouldScroll = if (messageAdapter.itemCount > 0 &&
                activity.findViewById<RecyclerView>(R.id.message_recyclerview).canScrollVertically(1) &&
                messageList.isNotEmpty() && messageList[0] !is BottomAnchorItem) false else isScrollToBottom
        if (shouldScroll) {
            messageAdapter.differ.submit(DiffUpdate.create(messageList, object : DiffListAdapter.OnUpdatedListener {
                override fun onUpdated() {
                    // The scroll waits until the diff is applied, then 50 ms, plus the 100 ms
                    // inside scrollToBottom.
                    activity.findViewById<RecyclerView>(R.id.message_recyclerview).postDelayed({ scrollToBottom() }, 50)
                }
            }))
        } else {
            messageAdapter.differ.submit(DiffUpdate.create(messageList, null))
        }
    }

    /**
     * Only one gift animates at a time; later gifts wait in giftQueue.
     */
    override fun showGift(gift: NormalGift) {
        if (giftAnimating) {
            giftQueue.offer(gift)
        } else {
            showGiftAnimation(gift)
        }
    }

    override fun showSearchStickers(keyword: Any, list: List<ChatSearchStickerItem>?, hasMore: Boolean) {
        // Results that arrive while the activity is stopped are dropped.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        // A null list, or gif search being off, falls through and hides the strip.
        if (list != null && ChatInfoData.getInstance().gifSearchEnabled) {
            // With an empty input, the strip stays hidden unless a pending gif-search toggle
            // change is consumed. consumeGifSearchChanged runs only when the text is empty.
            if (viewBinding.editText.length() <= 0 && !ChatInfoData.getInstance().consumeGifSearchChanged()) {
                viewBinding.chatSearchStickerRecyclerView.visibility = View.GONE
                return
            }
            // Results count only if their keyword still equals the box text. Example: results for
            // "ca" that arrive after the user typed "cat" are ignored.
            if (TextUtils.equals(activity.findViewById<EditText>(R.id.edit_text).text, keyword.toString())) {
                stickerSearchController?.reset()
                viewBinding.chatSearchStickerRecyclerView.visibility = View.VISIBLE
                viewBinding.chatSearchStickerRecyclerView.scrollToPosition(0)
                stickerAdapter.setItems(list)
                stickerAdapter.notifyDataSetChanged()
            }
            return
        }
        viewBinding.chatSearchStickerRecyclerView.visibility = View.GONE
    }

    fun showWelcomeAnimation(model: FamilyMemberData) {
        // There are three stages. The banner slides in from the right edge in 200 ms, holds for
        // 2000 ms (alpha 1 to 1 changes nothing visible), then slides out to the left in 200 ms,
        // about 2.4 s in all.
        welcomeAnimator = ViewAnimator.animate(viewBinding.chatroomEnterView.root)
                .property("translationX", Display.screenWidth.toFloat(), 0f)
                .interpolator(AccelerateDecelerateInterpolator())
                .duration(200)
                .onStart {
                    welcomeAnimating = true
                    viewBinding.chatroomEnterView.root.visibility = View.VISIBLE
                    AvatarBinder.loadAvatar(viewBinding.chatroomEnterView.avatar, model.user, 40, showBorder = true,
                            borderWidth = 1, borderColor = com.bellenor.coudui.R.color.user_info_avatar_border)
                    viewBinding.chatroomEnterView.userName.setUser(model.user)
                    viewBinding.chatroomEnterView.desc.text = model.desc
                    // Level 0 hides the level badge; any other value shows it as "Lv." plus the
                    // number.
                    viewBinding.chatroomEnterView.generosityLevel.visibility = if (model.generosityLevel == 0) View.GONE else View.VISIBLE
                    viewBinding.chatroomEnterView.generosityLevel.text = "Lv." + model.generosityLevel
                    AvatarBinder.loadImage(viewBinding.chatroomEnterView.badge, model.vipInfo.getImageLoadParamWithIcon())
                }
                .thenAnimate(viewBinding.chatroomEnterView.root)
                .property("alpha", 1f, 1f)
                .duration(2000)
                .thenAnimate(viewBinding.chatroomEnterView.root)
                .property("translationX", 0f, -Display.screenWidth.toFloat())
                .interpolator(AccelerateInterpolator())
                .duration(200)
                .onStop {
                    viewBinding.chatroomEnterView.root.visibility = View.GONE
                    welcomeAnimating = false
                    if (!welcomeAnimationQueue.isEmpty()) {
                        val next = welcomeAnimationQueue.poll()
                        showWelcomeAnimation(next)
                    }
                }
                .start()
    }

    override fun updateActivities(model: FamilyRoomData) {
        // The list comes from the remote-config key features.activities.chatroomChat, with each
        // entry wrapped as a CommonActivityItem.
        val activityList: MutableList<CommonActivityItem> = parseList(JsonData.create(RemoteConfigClient.getInstance().config.json
                .optString("features.activities.chatroomChat", "")), Function<JsonData, CommonActivityItem> { rawData -> CommonActivityItem(rawData) })
        // The open-luck item is put first, so it leads the banner.
        if (model.showOpenLuckBanner) {
            activityList.add(0, model.activityInfo)
        }

        // The first call builds the banner. Later calls filter the new list by permission into the
        // existing banner. refresh runs in both cases.
        if (activityBanner == null) {
            activityBanner = BannerController(activity, viewBinding.activityBannerLayout.root, activityList, "", null)
        } else {
            activityBanner?.filterByPermission(activityList)
        }
        activityBanner?.refresh()
    }

    override fun showWelcome(model: FamilyMemberData) {
        // While a banner is on screen, newcomers wait in welcomeAnimationQueue.
        if (welcomeAnimating) {
            welcomeAnimationQueue.offer(model)
        } else {
            showWelcomeAnimation(model)
        }
    }

    // True when a bottom panel other than the given one is showing
    fun isOtherPanelVisible(view: View): Boolean {
        // Views are compared by reference against the two panel roots, so passing any other view
        // reports true if either panel is visible.
        return listOf<ViewGroup>(viewBinding.chatMediaEmojiLayout.root, viewBinding.chatMoreDialogLayout.root)
                .firstOrNull { it != view && it.visibility == View.VISIBLE } != null
    }

    fun showOnlyPanel(view: View) {
        // Passing a view that is neither panel root hides both panels.
        for (group in listOf<ViewGroup>(viewBinding.chatMediaEmojiLayout.root, viewBinding.chatMoreDialogLayout.root)) {
            group.visibility = if (view == group) View.VISIBLE else View.GONE
        }
    }

    override fun setUser(l: User?) {
        currentUser = l
    }

    fun hideBottomPanel() {
        // Closes the shared container and the keyboard together.
        PanelUtil.hidePanelAndKeyboard(viewBinding.chatBottomEmojiLayout)
    }

    override fun showAllChannelMessage(item: AllChannelMessageItem) {
        // A new item arriving while another is on screen is dropped, not queued.
        if (channelMessageShowing) return

        // The layout is emptied first, so it only ever holds the newest message view.
        activity.findViewById<LinearLayout>(R.id.all_channel_messages_layout)?.removeAllViews()
        activity.findViewById<LinearLayout>(R.id.all_channel_messages_layout)?.visibility = View.VISIBLE

        val messageView = allChannelMessageHelper.value.createView(activity, item, "chatroom")
        activity.findViewById<LinearLayout>(R.id.all_channel_messages_layout)?.addView(messageView)

        // The message slides and fades in over 1 s. It holds for countDown.duration seconds (scale
        // 1 to 1 changes nothing), then slides out to the left over 1 s. Example: a duration of 5
        // gives about 7 s on screen.
        ViewAnimator.animate(messageView)
                .property("translationX", Display.screenWidth.toFloat(), 0f)
                .property("alpha", 0f, 1f)
                .duration(1000L)
                .interpolator(AccelerateDecelerateInterpolator())
                .onStart(ChatRoomStartListener(this))
                .thenAnimate(messageView)
                .property("scaleX", 1f, 1f)
                .property("scaleY", 1f, 1f)
                .duration(item.countDown.duration * 1000L)
                .thenAnimate(messageView)
                .property("translationX", 0f, -Display.screenWidth + 0f)
                .duration(1000L)
                .start()
                .onStop(ChatRoomStopListener(this))
    }

    fun scrollToBottom() {
        // The 100 ms delay lets pending list and layout changes settle before
        // ChatRoomScrollRunnable scrolls.
        MainThread.handler.postDelayed(ChatRoomScrollRunnable(this), 100L)
    }

    /**
     * Sticker search runs only for non-empty text of up to 6 characters with no "@". Example:
     * "hello" (5 characters) searches, while "hello!!" (7 characters) hides the strip. Text that
     * is empty or contains "@" leaves the strip as it is.
     */
    inner class InputWatcher : SimpleTextWatcher() {
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            sequence?.let { s ->
                if (s.isEmpty() or s.contains("@")) {
                    return@let
                }
                when {
                    s.length > 6 -> {
                        viewBinding.chatSearchStickerRecyclerView.visibility = View.GONE
                    }
                    else -> {
                        chatPresenter.searchSticker(s.toString())
                    }
                }
            }

            // Send shows only when there is text, and the dice button shows only when there is
            // none, so exactly one of the two is visible.
            activity.findViewById<TextView>(R.id.send).visibility = when {
                TextUtils.isEmpty(sequence) -> {
                    View.GONE
                }
                else -> {
                    View.VISIBLE
                }
            }

            activity.findViewById<ImageButton>(R.id.toast_button).visibility = when {
                TextUtils.isEmpty(sequence) -> {
                    View.VISIBLE
                }
                else -> {
                    View.GONE
                }
            }
        }
    }
}
