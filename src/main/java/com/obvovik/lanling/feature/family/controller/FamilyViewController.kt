/*
 * Runs the family group chat screen of FamilyActivity. The constructor finds views, registers
 * adapters and listeners, starts a debounced sticker search on the input, binds
 * FamilyChatEventHandler and then asks ChatMessagePresenter to open the chat from the activity's
 * intent. The presenter and event handler then call the ChestView overrides here to show messages,
 * mute state, gifts, speaker banners, mounts, hang-up rooms, banners and dialogs. Gifts and
 * speaker banners each pair a "playing" flag with a queue, so an item that arrives during playback
 * waits. Rx subscriptions are kept in fields and disposed before being replaced, or on stop and
 * destroy. Views are looked up by id on every use, and most family requests need the "family_id"
 * intent extra.
 */
package com.obvovik.lanling.feature.family.controller

import app.family.chat.listener.ScrollToBottomRunnable
import app.family.chat.listener.*
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiEditText
import androidx.emoji.widget.EmojiTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import app.ui.common.UserData
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.BaseEvent
import com.obvovik.base.event.NoReceiverJsonEvent
import app.analytics.EventLogger as AppEventLogger
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import app.threading.AppExecutors
import com.obvovik.base.thread.AppExecutorsMain
import com.obvovik.base.toast.Toaster
import app.analytics.Analytics as AnalyticsClient
import com.obvovik.base.utils.ScreenUtils
import app.core.common.base.lang.util.StringUtils
import com.obvovik.base.utils.task.BackgroundThenMainTask
import com.obvovik.base.utils.time.CountDown
import app.list.ListAdapter2
import com.obvovik.base.view.list.LoadMoreScrollListener
import com.obvovik.base.view.list.SafeLinearLayoutManager
import app.list.diff.DiffListAdapter as AsyncListAdapter
import base.list.diff.DiffUpdate as ListUpdate
import app.util.ViewUtils
import app.cache.ConversationManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import com.obvovik.lanling.event.family.FamilyBoardTop1Event
import com.obvovik.lanling.event.room.FamilyHangUpRoomInfoEvent
import app.activity.model.CommonActivityItem as ActivityBannerItem
import app.activity.banner.BannerController2
import app.chat.diff.ChatDiffFactory as ChatMessageAdapter
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import app.chat.messages.MessageListCache
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import app.ui.dialog.IntimacyNotEnoughDialog as IntimacyDialogFragment
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import chat.intent.ChatIntentModel
import app.chat.message.item.BaseChatItem as ChatMessageItem
import app.chat.message.model.ChatMessage
import statement.item.StatementItem
import com.obvovik.lanling.feature.chat.util.AllChannelMessageHelper
import app.chat.item.registerViewHolders
import app.chat.sticker.StickerHolder
import app.chat.tease.TeaseViewHolder
import com.obvovik.lanling.feature.conversation.task.ResetMentionRunnable
import com.obvovik.lanling.feature.family.activity.FamilyActivity
import f.a.a.a.b.familychest.FamilyChest as FamilyChestHelper
import com.obvovik.lanling.feature.family.data.FamilyData
import app.family.dialog2.FamilyCheckRedPacketDialog as JoinRedPacketDialog
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.FamilyBoardItem
import app.family.gift.anim.GiftAnimItem as RidingEvent
import com.obvovik.lanling.feature.family.model.room.Room
import app.family.speaker.FamilyMessageItem as SpeakerModel
import app.chat.presenter.ChatMessagePresenter
import com.obvovik.lanling.feature.family.presenter.FamilyChatEventHandler
import app.chat.presenter.ConversationRefresher as RefreshChatInfoRunnable
import com.obvovik.lanling.feature.family.presenter.VideoCallCallback
import app.chat.presenter.VoiceCallStarter as VoiceCallParamCallback
import app.family.chest.contract.ChestView
import app.message.summary.GameRiskDialog as GameInviteDialog
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.live.LiveData
import com.obvovik.lanling.feature.room.data.RoomData
import app.lantaren.auction.model.IndexedUserItem
import app.lantaren.auction.model.NestedUserItem as SeatUserItem
import app.room.holder.FamilySeatViewHolder
import app.room.holder.SimpleSeatViewHolder
import app.videocall.request.CallParamsRequest as VideoCallStarter
import com.obvovik.lanling.feature.voicecall.data.CallData
import app.media.EntrySpecialEffectsHelper
import app.media.AudioPlayer
import app.image.DraweeImageRequest as ImageLoadParam
import app.image.ImageLoader
import app.image.UserAvatarRequest as UserImageLoadParam
import app.chat.audio.ChatAudioRecordFragment
import app.font.ApiUrls
import app.config.AnimCache as GiftResourceManager
import com.obvovik.lanling.router.Router
import app.permission.dialog.CollectionUtils
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import app.base.ui.SimpleTextWatcher
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import com.obvovik.lib_av.AudioStateManager
import app.av.call.agora.QueryResultCallback as OnlineStatusCallback
import app.av.call.agora.InstanceHolder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.CheckImageButton
import java.util.Collections
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import unnamed.FamilyViewTouchListener
import unnamed.StringFilterPredicate
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

/**
 * Made once per FamilyActivity and holds it for its whole life. It implements ChestView, so the
 * presenter and the event handler reach the screen only through these methods.
 */
class FamilyViewController(val activity: FamilyActivity) : ChestView {
    /**
     * Built with this controller and the activity. Later code reads the current chat from its
     * chatSession, and calls such as view.updateMentionCount come back into this controller.
     */
    val chatPresenter = ChatMessagePresenter(this, activity)
    /**
     * Message lists are never set directly. showMessageList submits them through differ, and
     * completion callbacks run after each diff is applied.
     */
    val messageAdapter = ChatMessageAdapter()
    /**
     * The adapters below each register a single view holder under view type 0 in init, before
     * being attached to their RecyclerView.
     */
    val teaseAdapter = ListAdapter2<StatementItem>()
    /**
     * Filled by showHangUpRoomInfo with voice-room seats, plus one empty placeholder seat when
     * fewer than six are taken.
     */
    var seatAdapter = ListAdapter2<SeatUserItem>()
    var liveSeatAdapter = ListAdapter2<IndexedUserItem>()
    /**
     * Keeps exactly one of the send button and the more button visible. It is added to the input
     * in init and removed in onDestroy.
     */
    val sendButtonWatcher = SendButtonWatcher()
    /**
     * Declared as a var of the base watcher type. onDestroy removes whatever instance is stored
     * here, so a replacement must be assigned before it is added to the input.
     */
    var mentionWatcher: SimpleTextWatcher = MentionWatcher()

    /**
     * Holds gifts that arrive while isGiftPlaying is true. The queue is unbounded, so offer never
     * blocks or fails. stopGiftAnimation empties it.
     */
    val giftQueue: Queue<NormalGift> = LinkedBlockingQueue()
    /**
     * Holds speaker banners that arrive while one is shown. The timer that ends a banner polls the
     * next one, and clearSpeaker empties it.
     */
    val speakerQueue: Queue<SpeakerModel> = LinkedBlockingQueue()
    val ridingQueue: Queue<RidingEvent> = LinkedBlockingQueue()

    /**
     * Created on first use. onDestroy calls allChannelMessageHelper.reset, which creates that
     * helper even if no all-channel message was ever shown.
     */
    val entrySpecialEffectsHelper by lazy {
        EntrySpecialEffectsHelper()
    }
    val allChannelMessageHelper by lazy {
        AllChannelMessageHelper()
    }

    val chatType = 2
    var stickerAdapter = ListAdapter2<ChatSearchStickerItem>()
    /**
     * Set to false by enterFamilyRoom when a room check starts.
     */
    var isRoomEntryEnabled = true

    /**
     * Pending SVGA load for the current gift. playGift disposes the old load before starting a new
     * one, and stopGiftAnimation disposes it.
     */
    var giftAnimDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Timer that ends the current speaker banner. Disposing it in clearSpeaker also stops the
     * queued banners from following.
     */
    var speakerTimerDisposable: io.reactivex.disposables.Disposable? = null
    var ridingAnimDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Shared by the lead-you-join timer in showFamilyBoardTop1, which disposes any earlier timer
     * before scheduling a new one. onDestroy disposes it.
     */
    var redPacketDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Per-minute ticker for the mute countdown text. updateMuteState disposes it on every call and
     * onDestroy disposes it too.
     */
    var muteCountdownDisposable: io.reactivex.disposables.Disposable? = null
    var searchDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Created on the first showLoading and reused afterwards. It is never recreated for a new
     * activity.
     */
    var loadingDialog: ProgressDialog? = null
    /**
     * Audio recorder panel. onDestroy stops any recording and dismisses it only while it is added,
     * and notifyPanelVisible forwards panel state to it.
     */
    var chatFragment: ChatAudioRecordFragment? = null
    /**
     * Created by the first showFamilyBoardTop1. Later calls filter the existing controller, and
     * onDestroy releases it.
     */
    var activityBanner: BannerController2? = null
    var stickerSearchHelper: LoadMoreScrollListener? = null

    /**
     * True from the start of playGift until stopGiftAnimation or a gift with no playable file
     * clears it. While it is true, showGift queues instead of playing.
     */
    var isGiftPlaying = false
    var isSpeakerShowing = false
    /**
     * Set only once a mount's SVGA has loaded. showMount drops new mounts while it is true.
     */
    var isRidingPlaying = false
    /**
     * While true, showAllChannelMessage returns without showing anything.
     */
    var isAllChannelMessageHidden = false

    /**
     * JvmField exposes a plain Java field for Java callers. Set by setChatModel and
     * updateChatModel, and read for the mute countdown, the member role, the title and intimacy
     * checks.
     */
    @JvmField var chatModel: ChatIntentModel? = null
    /**
     * Stored only through setPendingUser and setSelectedUser. Other code reads them.
     */
    @JvmField var pendingUser: User? = null
    @JvmField var selectedUser: User? = null
    /**
     * Set at the end of init. onDestroy uses it to report the time on screen in whole seconds:
     * opened 125,900 ms earlier gives 125.
     */
    var openTimeMillis = 0L

    /**
     * Intimacy total from which the album button offers tiny videos (AlbumClickListener).
     * A family chat carries no intimacy limit, so no total reaches it.
     */
    var defaultType = Double.MAX_VALUE

    /**
     * Order matters here: views are sized, the keyboard panel attached, adapters and listeners
     * registered and the event handler bound before openChatFromIntent runs last, so any view
     * method it reaches finds everything set up.
     */
    init {
        // Stretches the background image to the full screen in both dimensions, so the blurred
        // background covers the whole chat.
        activity.findViewById<ImageView>(R.id.background).layoutParams.width =
            ScreenUtils.screenWidth
        activity.findViewById<ImageView>(R.id.background).layoutParams.height =
            ScreenUtils.screenHeight
        // Links the activity's keyboard to the emoji panel layout. hideEmojiPanel and
        // onBackPressed later act on this same panel through KPSwitchConflictUtil.
        KeyboardUtil.attach(
            activity,
            activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout)
        )

        // Message view holders must be registered on the adapter before it is attached and
        // receives its first list.
        registerViewHolders(messageAdapter)
        activity.findViewById<RecyclerView>(R.id.message_recyclerview).apply {
            adapter = messageAdapter
            // All item animations take zero time, so new and changed messages appear in place at
            // once. Disabling change animations also stops an updated message from cross-fading
            // between two holders.
            itemAnimator?.apply {
                addDuration = 0L
                removeDuration = 0L
                changeDuration = 0L
                moveDuration = 0L
            }
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        teaseAdapter.registerViewHolder(0, null, TeaseViewHolder::class.java, 9)
        activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout).adapter = teaseAdapter

        seatAdapter.registerViewHolder(0, null, SimpleSeatViewHolder::class.java, 6)
        activity.findViewById<RecyclerView>(R.id.seatlist).adapter = seatAdapter

        liveSeatAdapter.registerViewHolder(0, null, FamilySeatViewHolder::class.java, 3)
        activity.findViewById<RecyclerView>(R.id.rvLiveSeat).adapter = liveSeatAdapter

        stickerAdapter.registerViewHolder(0, null, StickerHolder::class.java, 20)
        // The horizontal layout manager is shared by the sticker list and the load-more listener,
        // which uses it to tell when the last sticker is reached.
        val lm = SafeLinearLayoutManager(activity, LinearLayout.HORIZONTAL, false)
        activity.findViewById<RecyclerView>(
            R.id.chat_search_sticker_recycler_view
        ).apply {
            layoutManager = lm
            adapter = stickerAdapter
        }
        // The load-more listener pages sticker search results. showSearchStickers reports each
        // page back through reset, so the listener can fire again at the new end of the list.
        stickerSearchHelper = LoadMoreScrollListener(activity, stickerAdapter, lm).apply {
            loadMoreCallback = StickerSearchCallback(this@FamilyViewController)
        }
        activity.findViewById<RecyclerView>(
            R.id.chat_search_sticker_recycler_view
        ).apply {
            // Sticker pages also skip item animations, so a new result set replaces the old one at
            // once.
            itemAnimator?.apply {
                addDuration = 0L
                changeDuration = 0L
                moveDuration = 0L
                removeDuration = 0L
            }
            stickerSearchHelper?.let {
                addOnScrollListener(it)
            }
        }

        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.toolbar_back)) { finish() }

        ViewUtils.setOnClick(activity.findViewById<FrameLayout>(R.id.family_top1_layout)) {
            FamilyBoardClickListener(this).invoke(it)
        }
        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.toolbar_more)) {
            ChatProfileClickListener(this).invoke(it)
        }

        // showMessageList clears the refreshing spinner whenever a new list arrives, so the
        // spinner started by this listener stops with the next update.
        activity.findViewById<SwipeRefreshLayout>(
            R.id.swipe_refresh_layout
        ).setOnRefreshListener(SwipeRefreshListener(this))

        // The same touch listener class also serves the hold-to-record text view with the argument
        // 0.
        activity.findViewById<RecyclerView>(
            R.id.message_recyclerview
        ).setOnTouchListener(FamilyViewTouchListener(1, this))

        ViewUtils.setOnClick(activity.findViewById<LinearLayout>(R.id.mention_count_layout)) {
            MentionLoaderClick(this).invoke(it)
        }

        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.mention_count_close)) {
            MentionCountHideClick(this).invoke(it)
        }

        // resetEditHint removes this focus listener. showFamilyBoardTop1 may replace it with
        // EditHintFocusListener when a first-remark hint is shown.
        activity.findViewById<EmojiEditText>(R.id.edit_text).onFocusChangeListener = EmojiPanelFocusListener(this)

        activity.findViewById<EmojiEditText>(R.id.edit_text).setOnKeyListener(MentionDeleteKeyListener(this))
        activity.findViewById<EmojiEditText>(R.id.edit_text).setOnClickListener(HideEmojiPanelClickListener(this))

        ViewUtils.setOnClick(activity.findViewById<TextView>(R.id.send)) { SendTextClickListener(this).invoke(it) }

        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.gift)) {
            GiftClickListener(this).invoke(it)
        }
        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.red_packet)) {
            RedPacketClickListener(this).invoke(it)
        }
        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.call)) {
            CallClickListener(this).invoke(it)
        }

        activity.findViewById<EmojiEditText>(R.id.edit_text).addTextChangedListener(sendButtonWatcher)
        // Both watchers stay attached until onDestroy. The sticker search that follows waits 200
        // ms after the last change, so typing h, e, y quickly emits only "hey". Empty text and
        // text filtered by AT_SIGN_CHECK never search. The debounce runs off the main thread,
        // hence observeOn before SearchStickerConsumer touches views. An error reaches
        // StackTraceConsumer and ends the stream for good.
        activity.findViewById<EmojiEditText>(R.id.edit_text).addTextChangedListener(mentionWatcher)

        // Searches stickers for the typed text once typing pauses
        searchDisposable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(activity.findViewById<EmojiEditText>(R.id.edit_text))
            .debounce(200L, TimeUnit.MILLISECONDS)
            .map(ToStringMapper)
            .filter(StringFilterPredicate.EMPTY_CHECK)
            .filter(StringFilterPredicate.AT_SIGN_CHECK)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                SearchStickerConsumer(this),
                StackTraceConsumer
            )

        // The more panel opens from both the toast_button image and the toast text view.
        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.toast_button)) {
            MorePanelClickListener(this).invoke(it)
        }
        // Tease and emoji buttons switch the bottom area to a single panel via showMediaPanel.
        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.tease)) {
            showMediaPanel(activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout))
        }
        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.emoji)) {
            showMediaPanel(activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout))
        }
        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.audio_family)) {
            AudioRecordClickListener(this).invoke(it)
        }

        // Touches on the record text go to FamilyViewTouchListener with the argument 0. The
        // message list uses the same class with 1.
        activity.findViewById<TextView>(R.id.tv_record_audio).setOnTouchListener(
            FamilyViewTouchListener(0, this)
        )

        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.album)) {
            AlbumClickListener(this).invoke(it)
        }

        ViewUtils.setOnClick(activity.findViewById<ImageButton>(R.id.camera)) {
            CameraClickListener(this).invoke(it)
        }

        // The mount callback gets the view itself as well as the controller.
        val mountView = activity.findViewById<SVGAImageView>(R.id.svga_animation_mount)
        mountView.callback = SvgaMountCallback(mountView, this)

        activity.findViewById<SVGAImageView>(R.id.svga_animation_view).callback = SvgaAnimationCallback(this)

        activity.findViewById<AnimView>(R.id.vap_animation_view).setAnimListener(VapAnimationCallback(this))

        ViewUtils.setOnClick(activity.findViewById<TextView>(R.id.toast)) {
            MorePanelClickListener(this).invoke(it)
        }
        ViewUtils.setOnClick(activity.findViewById<TextView>(R.id.speaker)) {
            SpeakerClickListener(this).invoke(it)
        }

        activity.findViewById<CheckImageButton>(R.id.gif).setOnCheckedChangeListener(GifSearchCheckListener(this))
        ViewUtils.setOnClick(activity.findViewById<TextView>(R.id.speaker_button)) {
            SpeakerClickListener(this).invoke(it)
        }
        ViewUtils.setOnClick(activity.findViewById<TextView>(R.id.settings)) {
            HangupListClickListener(this).invoke(it)
        }
        // Four views open the voice room. All of them act only after showHangUpRoomInfo has tagged
        // a voice-room event on the room background.
        ViewUtils.setOnClick(activity.findViewById<LottieAnimationView>(R.id.anim_mic)) {
            enterFamilyRoom()
        }
        ViewUtils.setOnClick(activity.findViewById<TextView>(R.id.desc)) {
            enterFamilyRoom()
        }
        ViewUtils.setOnClick(activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout)) {
            enterFamilyRoom()
        }
        ViewUtils.setOnClick(activity.findViewById<ImageView>(R.id.family_room_layout_background)) {
            enterFamilyRoom()
        }
        ViewUtils.setOnClick(activity.findViewById<ImageView>(R.id.family_live_layout_background)) {
            enterFamilyLive()
        }
        ViewUtils.setOnClick(activity.findViewById<ImageView>(R.id.family_live_layout_background)) {
            enterFamilyLive()
        }
        // Bus events for this activity go to FamilyChatEventHandler, which is built on the same
        // presenter that drives this controller.
        AppEventBus.bindContainerAndHandler(activity, FamilyChatEventHandler(chatPresenter))

        chatPresenter.openChatFromIntent(activity.intent)
        openTimeMillis = System.currentTimeMillis()
    }

    /**
     * Entry effects for members joining are drawn into the barrage level layout.
     */
    override fun showEntrySpecialEffect(model: EntrySpecialEffectOrMountEvent) {
        entrySpecialEffectsHelper.show(
            activity.findViewById<LinearLayout>(R.id.av_room_barrage_level_layout),
            model
        )
    }

    /**
     * Shows the given panel and hides the other two of the three media panels. Passing null, or a
     * view that is not one of them, hides all three. For example, passing the tease list hides the
     * emoji and more panels.
     */
    fun showMediaPanel(view: View?) {
        for (group in listOf<ViewGroup>(
            activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout),
            activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout),
            activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout)
        )) {
            group.visibility = if (view == group) View.VISIBLE else View.GONE
        }
    }

    /**
     * Empties the input and closes the soft keyboard, for example after a message is sent.
     */
    override fun clearInput() {
        activity.findViewById<EmojiEditText>(R.id.edit_text).setText("")
        KeyboardUtil.hideKeyboard(activity.findViewById<EmojiEditText>(R.id.edit_text))
    }

    /**
     * Used for mute. Every input control except call, tease and send is toggled. The text is
     * centered while disabled so the mute hint sits in the middle, and left-aligned and vertically
     * centered otherwise.
     */
    fun setInputDisabled(disabled: Boolean) {
        activity.findViewById<ImageButton>(R.id.gift).isEnabled = !disabled
        activity.findViewById<ImageButton>(R.id.camera).isEnabled = !disabled
        activity.findViewById<ImageButton>(R.id.album).isEnabled = !disabled
        activity.findViewById<ConstraintLayout>(R.id.bottom_layout).isEnabled = !disabled
        activity.findViewById<ImageButton>(R.id.emoji).isEnabled = !disabled
        activity.findViewById<ImageButton>(R.id.audio_family).isEnabled = !disabled
        activity.findViewById<ImageButton>(R.id.red_packet).isEnabled = !disabled
        activity.findViewById<ImageButton>(R.id.toast_button).isEnabled = !disabled
        activity.findViewById<CheckImageButton>(R.id.gif).isEnabled = !disabled
        activity.findViewById<EmojiEditText>(R.id.edit_text).gravity =
            if (disabled) Gravity.CENTER else (Gravity.CENTER_VERTICAL or Gravity.START)
        activity.findViewById<EmojiEditText>(R.id.edit_text).isEnabled = !disabled
    }

    /**
     * performClick runs the same click listener a user's tap would, so calls and red packets
     * opened by the presenter take the same path.
     */
    override fun clickCall() {
        activity.findViewById<ImageButton>(R.id.call).performClick()
    }

    override fun clickRedPacket() {
        activity.findViewById<ImageButton>(R.id.red_packet).performClick()
    }

    /**
     * The voice-room event comes from the tag that showHangUpRoomInfo sets for type 1. Before any
     * such event the tag is null and the click does nothing. A missing room id is sent as an empty
     * string.
     */
    override fun enterFamilyRoom() {
        val jsonEvent = ViewUtils.getViewTag(
            activity.findViewById<ImageView>(R.id.family_room_layout_background)
        ) as FamilyHangUpRoomInfoEvent?
        if (jsonEvent != null) {
            isRoomEntryEnabled = false
            RoomData.getInRoomCheck(
                Any(),
                jsonEvent.roomId.orEmpty(),
                "family_click_room"
            )
        }
    }

    /**
     * The message count is read when the delayed block runs, 400 ms later, so messages added in
     * the meantime are included in the target position.
     */
    override fun scrollToBottom() {
        activity.findViewById<RecyclerView>(R.id.message_recyclerview).postDelayed({
            val size = messageAdapter.items?.size
            if (size != null) {
                activity.findViewById<RecyclerView>(R.id.message_recyclerview)?.scrollToPosition(size - 1)
            }
        }, 400L)
    }

    /**
     * Undoes the first-remark hint from showFamilyBoardTop1: removes the coin drawable, restores
     * the default hint and drops the focus listener.
     */
    override fun resetEditHint() {
        val editText = activity.findViewById<EmojiEditText>(R.id.edit_text)
        editText.setCompoundDrawables(
           null, null, null, null
        )
        editText.hint = ViewUtils.getString(com.bellenor.coudui.R.string.chat_edit_hint)
        activity.findViewById<EmojiEditText>(R.id.edit_text).onFocusChangeListener = null
    }

    /**
     * Pending gifts are dropped first, then both the VAP and SVGA views are stopped and hidden and
     * any pending SVGA load is disposed. Clearing isGiftPlaying lets the next showGift play at
     * once. The SVGA view's own clearsAfterStop setting decides whether its last frame is cleared.
     */
    fun stopGiftAnimation() {
        giftQueue.clear()
        activity.findViewById<AnimView>(R.id.vap_animation_view).visibility = View.GONE
        activity.findViewById<AnimView>(R.id.vap_animation_view).stopPlay()
        activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.GONE
        val svgaView = activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
        svgaView.stopAnimation(svgaView.clearsAfterStop)
        giftAnimDisposable?.dispose()
        isGiftPlaying = false
    }

    fun clearEditDrawables() {
        activity.findViewById<EmojiEditText>(R.id.edit_text).setCompoundDrawables(
            null, null, null, null
        )
    }

    /**
     * Drops queued banners, hides the current one and disposes its timer, so the timer's own poll
     * of the next banner never runs.
     */
    fun clearSpeaker() {
        speakerQueue.clear()
        activity.findViewById<FrameLayout>(R.id.chat_speaker_layout)?.visibility = View.GONE
        isSpeakerShowing = false
        speakerTimerDisposable?.dispose()
    }

    /**
     * Joins the live room named by the event tagged on the live background, which
     * showHangUpRoomInfo sets for types 2 and 3. A missing live id becomes an empty string.
     */
    fun enterFamilyLive() {
        val jsonEvent = ViewUtils.getViewTag(
            activity.findViewById<ImageView>(R.id.family_live_layout_background)
        ) as FamilyHangUpRoomInfoEvent?
        if (jsonEvent != null) {
            LiveData.joinLiveRoom(Any(), jsonEvent.liveId.orEmpty(), "family_click_room")
        }
    }

    /**
     * Closes the emoji panel together with the keyboard, then tells the recorder fragment the
     * panel is gone.
     */
    fun hideEmojiPanel() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
        notifyPanelVisible(false)
    }

    /**
     * Logs "short_video" with an empty bundle only when the analytics client has a logger, but
     * always calls flush.
     */
    fun logShortVideoEvent() {
        val client = AnalyticsClient.getInstance()
        val bundle = Bundle()
        val logger = client.logger
        if (logger != null) {
            (logger as AppEventLogger).logEvent("short_video", bundle)
        }
        client.flush()
    }

    /**
     * Returning true tells the activity the back press was used to close the emoji panel.
     * Otherwise the activity handles it normally.
     */
    override fun onBackPressed(): Boolean {
        val emojiLayout = activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout)
        if (emojiLayout.visibility == View.VISIBLE) {
            hideEmojiPanel()
            return true
        }
        return false
    }

    /**
     * Runs in order: watchers are removed, the search and mute subscriptions disposed, the
     * all-channel helper reset and the conversation closed. Then the leave event is tracked, and
     * the red packet timer, recorder and banner are released.
     */
    override fun onDestroy() {
        activity.findViewById<EmojiEditText>(R.id.edit_text).removeTextChangedListener(sendButtonWatcher)
        activity.findViewById<EmojiEditText>(R.id.edit_text).removeTextChangedListener(mentionWatcher)
        searchDisposable?.dispose()
        muteCountdownDisposable?.dispose()
        allChannelMessageHelper.reset()
        ConversationManager.instance.onConversationClose(chatModel?.chatToken)

        chatModel?.chatTitle?.let { familyName ->
            val familyId = activity.intent.getStringExtra("family_id") ?: ""
            // Integer division gives whole seconds: 59,999 ms gives 59. The leave event is sent
            // only when the chat has a title, and family_id is sent empty if the extra is missing.
            val duration = (System.currentTimeMillis() - openTimeMillis) / 1000

            val event = ViewUtils.createEvent("leave_family_chat_screen")
            ViewUtils.putString(event, "family_name", familyName)
            ViewUtils.putString(event, "family_id", familyId)
            ViewUtils.putLong(event, "duration", duration)
            ViewUtils.track(event)
        }
        // The red packet timer, the audio recorder fragment and the banner are released whether
        // or not a hang-up room event has been tagged.
        val jsonEvent = ViewUtils.getViewTag(
            activity.findViewById<ImageView>(R.id.family_room_layout_background)
        ) as FamilyHangUpRoomInfoEvent?
        if (jsonEvent != null) {
            val channelId = jsonEvent.channelId
            if (channelId != null) {
                channelId.isBlank()
            }
        }
        redPacketDisposable?.dispose()
        chatFragment?.stopRecording(false, false)
        // The dialog is dismissed only while it is added. dismissAllowingStateLoss still works
        // after the activity's state has been saved during teardown.
        if (chatFragment?.isAdded == true) {
            chatFragment?.dismissAllowingStateLoss()
        }
        activityBanner?.release()
    }

    override fun onPause() {
        KeyboardUtil.hideKeyboard(activity.findViewById<EmojiEditText>(R.id.edit_text))
    }

    /**
     * Pauses audio, stops gift and speaker playback and marks the family chat inactive.
     * setChatModel's follow-up step is what marks it active again.
     */
    override fun onStop() {
        AudioPlayer.getInstance().pause()
        stopGiftAnimation()
        clearSpeaker()
        ConversationManager.instance.setFamilyChatActive(false)
    }

    /**
     * Inserts at the cursor position rather than appending, so an emoji typed mid-sentence lands
     * where the caret is.
     */
    override fun insertEmojiKey(key: String) {
        val start = activity.findViewById<EmojiEditText>(R.id.edit_text).selectionStart
        activity.findViewById<EmojiEditText>(R.id.edit_text).text?.insert(start, key)
    }

    /**
     * True when any of the three media panels other than the given view is visible. For example,
     * with the emoji panel open, passing the tease list returns true and passing the emoji panel
     * returns false.
     */
    fun isOtherPanelVisible(view: View?): Boolean {
        return listOf<ViewGroup>(
            activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout),
            activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout),
            activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout)
        ).firstOrNull { it != view && it.visibility == View.VISIBLE } != null
    }

    /**
     * Each call disposes the old ticker first, so at most one countdown runs. A muted chat is
     * split three ways: no valid countdown means a permanent mute hint, a countdown the server
     * reports as expired asks for fresh chat info in the background, and otherwise a ticking
     * countdown hint is shown. Input stays disabled in all three until a later call passes false.
     */
    fun updateMuteState(isMute: Boolean) {
        muteCountdownDisposable?.dispose()
        if (isMute) {
            setInputDisabled(true)
            // The countdown lives under "countDown" in the conversation JSON. With no chat model
            // the JSON is null, and the countdown built from it is handed on as is.
            val jsonCountDown = chatModel?.conversationData
            val countDownJson = jsonCountDown?.optJson("countDown")
            val countDown = CountDown.createFromJson(countDownJson)

            if (!countDown.isValid) {
                activity.findViewById<EmojiEditText>(R.id.edit_text).setText("")
                activity.findViewById<EmojiEditText>(
                    R.id.edit_text
                ).hint = ViewUtils.getString(com.bellenor.coudui.R.string.chat_mute_forever)
                clearEditDrawables()
            } else if (countDown.isExpiredByServers) {
                // The input stays disabled here. Only a later updateChatModel or setChatModel call
                // reruns this method with the refreshed mute flag.
                chatModel?.chatToken?.chatId?.also { chatId ->
                    AppExecutors.execute(RefreshChatInfoRunnable(chatPresenter, chatId))
                }
            } else {
                activity.findViewById<EmojiEditText>(R.id.edit_text).setText("")
                activity.findViewById<EmojiEditText>(R.id.edit_text).hint = ViewUtils.formatString(
                    com.bellenor.coudui.R.string.chat_mute_count_down_prefix,
                    arrayOf<Any?>(countDown.muteCountDownTextByServers)
                )
                clearEditDrawables()

                // The ticker fires at once and then every minute on the main thread. Minute steps
                // match the granularity of the countdown text. The next update of the mute
                // state (its end, or a new mute) disposes it first.
                muteCountdownDisposable = io.reactivex.Observable.interval(
                    0L, 1L, TimeUnit.MINUTES
                ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(MuteCountDownConsumer(this, countDown))
            }
        } else {
            // Unmuting restores the default hint and re-enables every control that
            // setInputDisabled turned off.
            activity.findViewById<EmojiEditText>(R.id.edit_text).hint =
                ViewUtils.getString(com.bellenor.coudui.R.string.chat_edit_hint)
            setInputDisabled(false)
            activity.findViewById<EmojiEditText>(R.id.edit_text).gravity = (Gravity.CENTER_VERTICAL or Gravity.START)
        }
    }

    override fun finish() {
        activity.finish()
    }

    /**
     * Posted to the main handler so the presenter can call it from any thread. A null or empty
     * title hides the toolbar title instead of showing blank text.
     */
    override fun setTitle(title: String?) {
        AppExecutorsMain.handler.post {
            val toolbarTitle = activity.findViewById<TextView>(R.id.toolbar_title)
            if (!TextUtils.isEmpty(title)) {
                toolbarTitle?.visibility = View.VISIBLE
                toolbarTitle?.text = title
            } else {
                toolbarTitle?.visibility = View.GONE
            }
        }
    }

    /**
     * Closes the current conversation, clears the message list with an empty submission, stops
     * gifts, speakers and panels, then reopens the chat. The chat is reopened from
     * activity.intent; the intent parameter itself is not read.
     */
    override fun onNewIntent(intent: Intent) {
        ConversationManager.instance.onConversationClose(chatModel?.chatToken)
        AudioPlayer.getInstance().pause()
        showMessageList(ArrayList(), false, false, -1, "")
        stopGiftAnimation()
        clearSpeaker()
        hideEmojiPanel()
        chatPresenter.openChatFromIntent(activity.intent)
    }

    override fun setSelectedUser(user: User) {
        selectedUser = user
    }

    /**
     * Without family_id it returns before reporting or playing, leaving isGiftPlaying as it was.
     * Otherwise it reports the gift as shown using its bill id and the family id. It then prefers
     * SVGA, falls back to a VAP file, and clears isGiftPlaying at once when neither exists, so the
     * next showGift plays directly.
     */
    fun playGift(gift: NormalGift) {
        val familyId = activity.intent.getStringExtra("family_id") ?: return
        val billId = gift.billId
        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.FAMILY_GIFT_SHOWN)
        requestData.addQueryData("id", billId)
        requestData.addQueryData("familyId", familyId)
        request.enqueue()
        // The VAP file is looked up for every gift, even ones that will play as SVGA.
        val file = GiftResourceManager.instance.getVapFile(
            gift,
            activity.findViewById<AnimView>(R.id.vap_animation_view)
        )
        isGiftPlaying = true
        if (GiftResourceManager.instance.isSvgaGift(gift.giftKey)) {
            // Any earlier SVGA load is disposed so only the newest gift's drawable reaches the
            // view.
            ViewUtils.disposeAll(giftAnimDisposable)
            giftAnimDisposable = GiftResourceManager.loadSvga(gift.giftKey)
                .compose<SVGAVideoEntity> { upstream -> ViewUtils.applySchedulers(upstream) }
                .subscribe(io.reactivex.functions.Consumer<SVGAVideoEntity> { entity ->
                    activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.VISIBLE
                    val dynamicEntity = GiftResourceManager.createDynamicEntity(gift)
                    activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
                        .setImageDrawable(SVGADrawable(entity, dynamicEntity))
                    activity.findViewById<SVGAImageView>(R.id.svga_animation_view).startAnimation()
                    // Supplication gifts get extra text drawn over the SVGA animation.
                    if (gift.isSupplicationGift()) {
                        ViewUtils.showSupplicationText(
                            activity.findViewById<SVGAImageView>(R.id.svga_animation_view),
                            gift
                        )
                    }
                }, io.reactivex.functions.Consumer<Throwable> { it.printStackTrace() })
        } else if (file != null) {
            activity.findViewById<AnimView>(R.id.vap_animation_view).visibility = View.VISIBLE
            activity.findViewById<AnimView>(R.id.vap_animation_view).startPlay(file)
        } else {
            isGiftPlaying = false
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed, because showing a dialog on a dead
     * window fails. The same dialog is created once and shown again on later calls.
     */
    override fun showLoading() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(activity)
            loadingDialog?.setMessage("Loading")
            loadingDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        loadingDialog?.show()
    }

    /**
     * Restyles the toolbar and buttons for a family chat, applies the mute state and then starts
     * loading. prepare resets the cached messages for this chat, and onPrepared then loads
     * messages, resets mentions, requests family data, tracks entry and sets up the chest.
     */
    override fun setChatModel(chatModel: ChatIntentModel) {
        this.chatModel = chatModel
        activity.findViewById<ImageButton>(R.id.audio_family).visibility = View.VISIBLE
        activity.findViewById<View>(R.id.toolbar).apply {
            this.setBackgroundResource(com.bellenor.coudui.R.color.colorPrimary)
        }
        activity.findViewById<TextView>(R.id.toolbar_title).apply {
            setTextColor(ViewUtils.getColor(com.bellenor.coudui.R.color.colorOnPrimary))
        }
        activity.findViewById<ImageButton>(R.id.toolbar_back)
            .setImageResource(com.bellenor.coudui.R.drawable.icon_toolbar_action_back_light)
        activity.findViewById<ImageButton>(R.id.toolbar_more)
            .setImageResource(com.bellenor.coudui.R.drawable.icon_chat_family_setup)
        val background = activity.findViewById<UserAvatarDraweeView>(R.id.background)
        val user = User.NOBODY
        if (user.isNobody) {
            val builder = ImageLoadParam.Builder()
            builder.progressiveEnabled = true
            builder.setUrl(StringUtils.empty())
            ImageLoader.load(background, builder.build())
        } else {
            val lowResBuilder = UserImageLoadParam.Builder()
            lowResBuilder.setUserWithSizes(user, 56, 56)
            lowResBuilder.cacheStrategy = com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(2, 4)
            lowResBuilder.fadeEnabled = com.bellenor.coudui.R.drawable.chat_background_overlay_shape
            val lowResParam = lowResBuilder.build()
            val builder = UserImageLoadParam.Builder()
            builder.setUserWithSizes(user, ScreenUtils.scaledScreenWidth, ScreenUtils.scaledScreenHeight)
            builder.cacheStrategy = com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(2, 4)
            builder.fadeEnabled = com.bellenor.coudui.R.drawable.chat_background_overlay_shape
            builder.lowResRequest = lowResParam
            ImageLoader.load(background, builder.build())
        }
        activity.findViewById<ImageButton>(R.id.red_packet).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.speaker).visibility = View.VISIBLE
        activity.findViewById<ImageButton>(R.id.tease).visibility = View.GONE
        activity.findViewById<ImageButton>(R.id.call).visibility = View.GONE
        activity.findViewById<FrameLayout>(R.id.family_top1_layout).visibility = View.VISIBLE
        // this.chatModel must already hold the new model, because updateMuteState reads the
        // countdown JSON from the field, not from the parameter.
        updateMuteState(chatModel.isMuted)

        val prepare = { MessageListCache.instance.resetChat(chatModel.chatToken.chatId, false) }
        // Works from presenter.chatSession rather than the chatModel parameter, so it loads
        // whatever chat the presenter holds when it runs.
        val onPrepared = Runnable {
            activity.findViewById<CheckImageButton>(R.id.gif).isChecked =
                ChatInfoData.getInstance().gifSearchEnabled
            val presenter = chatPresenter
            val chatId = presenter.chatSession?.chatToken?.chatId
            if (chatId != null) {
                val presenterModel = presenter.chatSession
                if (presenterModel != null) {
                    // The message_id extra is removed once read, so a later setChatModel, for
                    // example after onNewIntent, does not jump to the same message again.
                    val locateMessageId = activity.intent.getStringExtra("message_id") ?: ""
                    activity.intent.removeExtra("message_id")
                    if (locateMessageId != null) {
                        // Both ids set means jump to that message. An empty message id with a
                        // non-empty chat id loads the next page. An empty chat id posts an empty
                        // update event instead. For example, no message_id extra gives "", so
                        // loadNextPage runs.
                        val anyEmpty = StringUtils.isAnyEmpty(arrayOf(chatId, locateMessageId))
                        if (!anyEmpty) {
                            MessageListCache.instance.loadMessageListWithSearchMessageId(chatId, locateMessageId)
                        } else if (!TextUtils.isEmpty(chatId)) {
                            MessageListCache.instance.loadNextPage(chatId)
                        } else {
                            val event: BaseEvent = MessageListUpdateEvent(
                                presenterModel.chatToken,
                                emptyList(),
                                true,
                                false,
                                -1
                            )
                            event.post()
                        }
                        // The current mention count is shown first, then reset to zero in the
                        // conversation cache through ResetMentionRunnable.
                        val conversation = ConversationManager.instance.getConversation(chatId)
                        if (conversation != null) {
                            presenter.view.updateMentionCount(conversation.mentionCount)
                            ConversationManager.instance.update(
                                conversation.chatId,
                                ResetMentionRunnable(conversation)
                            )
                        }
                        // Family requests need family_id. They ask for the board's top entry, the
                        // hang-up room info and the profile. The first two are answered with the
                        // event types that showFamilyBoardTop1 and showHangUpRoomInfo take.
                        val familyId = presenter.activity.intent.getStringExtra("family_id")
                        if (familyId != null) {
                            val boardRequest =
                                JsonEventRequest(Any(), FamilyBoardTop1Event::class.java)
                            val boardData = boardRequest.requestData
                            boardData.addQueryData("id", familyId)
                            boardData.addQueryData("chatId", chatId)
                            boardData.setRequestUrl(ApiUrls.FAMILY_BOARD_TOP1)
                            boardRequest.enqueue()
                            val roomRequest =
                                JsonEventRequest(Any(), FamilyHangUpRoomInfoEvent::class.java)
                            val roomData = roomRequest.requestData
                            roomData.setRequestUrl(ApiUrls.FAMILY_HANG_UP_ROOM_INFO)
                            roomData.addQueryData("familyId", familyId)
                            roomRequest.enqueue()
                            FamilyData.requestProfile(Any(), familyId)
                            presenter.view.setTitle(presenter.chatSession?.chatTitle)
                            familyId.length
                            val model = presenter.chatSession
                            if (model != null) {
                                val familyName = model.chatTitle
                                val from = model.fromType
                                if (familyName != null && from != null) {
                                    // "my-family" and "family" are both reported as "family_page".
                                    // Any other source, such as a conversation list, is reported
                                    // as "chat".
                                    val source = if ("my-family" != from && "family" != from) "chat" else "family_page"
                                    val trackEvent = ViewUtils.createEvent("enter_family_chat")
                                    ViewUtils.putString(trackEvent, "family_name", familyName)
                                    ViewUtils.putString(trackEvent, "from", source)
                                    ViewUtils.putString(trackEvent, "family_id", familyId)
                                    ViewUtils.track(trackEvent)
                                }
                            }
                            // Paired with onStop, which sets the flag false, and with onDestroy
                            // and onNewIntent, which close the conversation.
                            ConversationManager.instance.setFamilyChatActive(true)
                            ConversationManager.instance.onConversationOpen(presenter.chatSession?.chatToken)
                        }
                    }
                }
            }
            // Runs even when the presenter has no chat, so the top-entry click target and the
            // chest load whenever family_id is present.
            val familyId = activity.intent.getStringExtra("family_id")
            if (familyId != null) {
                ViewUtils.setViewTag(activity.findViewById<FrameLayout>(R.id.family_top1_layout), familyId)
                val chest = activity.findViewById<View>(R.id.familyChest)
                FamilyChestHelper.loadChestHome(chest, familyId, activity.supportFragmentManager)
            }
        }
        AppExecutors.execute(BackgroundThenMainTask(prepare, onPrepared))
    }

    /**
     * Lets the recorder fragment turn its gesture handling on or off with the panel.
     */
    fun notifyPanelVisible(visible: Boolean) {
        chatFragment?.setGestureActive(visible)
    }

    /**
     * Unlike setChatModel, this only swaps the model and reapplies mute. Nothing is restyled or
     * reloaded.
     */
    override fun updateChatModel(chatModel: ChatIntentModel) {
        this.chatModel = chatModel
        updateMuteState(chatModel.isMuted)
    }

    /**
     * isRidingPlaying is set only once the SVGA has loaded, so two mounts arriving close together
     * both reach this method, and the second disposes the first load. The tips bar shows only for
     * non-blank tips, and the payloads fill the animation's dynamic parts.
     */
    fun playMount(model: RidingEvent) {
        ViewUtils.disposeAll(ridingAnimDisposable)
        ridingAnimDisposable = GiftResourceManager.loadSvga(model.animKey)
            .compose<SVGAVideoEntity> { upstream -> ViewUtils.applySchedulers(upstream) }
            .subscribe(io.reactivex.functions.Consumer<SVGAVideoEntity> { entity ->
                isRidingPlaying = true
                activity.findViewById<SVGAImageView>(R.id.svga_animation_mount).visibility = View.VISIBLE
                val dynamicEntity = GiftResourceManager.createPayloadEntity(model.payloads)
                activity.findViewById<SVGAImageView>(R.id.svga_animation_mount)
                    .setImageDrawable(SVGADrawable(entity, dynamicEntity))
                val tips = model.tips
                if (tips == null || tips.isBlank()) {
                    activity.findViewById<ConstraintLayout>(R.id.tips_layout).visibility = View.GONE
                } else {
                    activity.findViewById<ConstraintLayout>(R.id.tips_layout).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tips_text).text = model.tips ?: ""
                }
                activity.findViewById<SVGAImageView>(R.id.svga_animation_mount).startAnimation()
            }, io.reactivex.functions.Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Fills the banner from the model, then hides it after countDown.duration seconds and plays
     * the next queued banner, if any. isSpeakerShowing stays true for that whole time, so
     * showSpeaker queues meanwhile.
     */
    fun playSpeaker(model: SpeakerModel) {
        isSpeakerShowing = true
        activity.findViewById<FrameLayout>(R.id.chat_speaker_layout)?.visibility = View.VISIBLE
        ImageLoader.loadUserAvatar(
            activity.findViewById<UserAvatarDraweeView>(R.id.speaker_avatar),
            model.user,
            40
        )
        // The avatar is bound for interaction only when the speaker is someone other than the
        // current user.
        if (!UserData.getInstance().isCurrentUser(model.user)) {
            UserAvatarDraweeView.bindAvatar(activity.findViewById<UserAvatarDraweeView>(R.id.speaker_avatar))
        }
        activity.findViewById<UserNameTextView>(R.id.speaker_name)?.setUser(model.user)
        activity.findViewById<EmojiTextView>(R.id.message_text_view)?.text = model.message
        activity.findViewById<UserSexAgeTextView>(R.id.speaker_sex_and_age)?.bindUser(model.user)
        // Level 0 hides the badge. Other levels read as "Lv." plus the number, so 12 shows
        // "Lv.12".
        activity.findViewById<TextView>(R.id.speaker_generosity_level).visibility =
            if (model.generosityLevel == 0) View.GONE else View.VISIBLE
        activity.findViewById<TextView>(R.id.speaker_generosity_level).text = "Lv." + model.generosityLevel
        val vipBuilder = ImageLoadParam.Builder()
        vipBuilder.progressiveEnabled = true
        vipBuilder.setUrl(model.vipInfo.icon)
        vipBuilder.setWidth(40)
        vipBuilder.setHeight(20)
        ImageLoader.load(activity.findViewById<SimpleDraweeView>(R.id.speaker_vip_icon), vipBuilder.build())
        activity.findViewById<TextView>(R.id.speaker_time_desc)?.text =
            CollectionUtils.formatTime(model.countDown.startTime.time)
        // Stored so clearSpeaker can cancel it. Disposing it inside its own callback has no
        // further effect, since a timer emits only once.
        speakerTimerDisposable = io.reactivex.Observable.timer(model.countDown.duration, TimeUnit.SECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<Long> {
                activity.findViewById<FrameLayout>(R.id.chat_speaker_layout)?.visibility = View.GONE
                isSpeakerShowing = false
                speakerTimerDisposable?.dispose()
                if (!speakerQueue.isEmpty()) {
                    playSpeaker(speakerQueue.poll())
                }
            })
    }

    /**
     * launchWhenCreated delays the dialog until the activity is at least CREATED. The dialog goes
     * through the priority decorator with 50 and its tag instead of being shown directly. It needs
     * family_id.
     */
    override fun showJoinRedPacketDialog(event: CheckFamilyJoinRedPacketEvent) {
        activity.lifecycleScope.launchWhenCreated {
            val familyId = activity.intent.getStringExtra("family_id")
            if (familyId != null) {
                val dialog = JoinRedPacketDialog()
                dialog.familyId = familyId
                dialog.joinRedPacketEvent = event
                PriorityDialogFragmentDecorator(dialog, 50, "JoinRedPacketDialog").show()
            }
        }
    }

    /**
     * Stops the refresh spinner, then chooses how to submit the list. Jumping to the unread
     * message wins over scrolling to the bottom, and scrolling to the bottom is dropped when the
     * user has scrolled up, items exist and the first new item is not a ChatMessage.
     */
    override fun showMessageList(
        messageList: List<ChatMessageItem>,
        scrollToBottom: Boolean,
        scrollToUnread: Boolean,
        newMessageIndex: Int,
        newMessageId: String
    ) {
        activity.findViewById<SwipeRefreshLayout>(
            R.id.swipe_refresh_layout
        ).isRefreshing = false
        var shouldScrollToBottom = scrollToBottom
        // canScrollVertically(1) is true when more content lies below, meaning the user is reading
        // older messages. Scrolling them to the bottom would lose their place.
        if (messageAdapter.itemCount > 0 &&
            activity.findViewById<RecyclerView>(R.id.message_recyclerview).canScrollVertically(1) &&
            messageList.isNotEmpty() &&
            messageList[0] !is ChatMessage
        ) {
            shouldScrollToBottom = false
        }

        if (scrollToUnread) {
            if (newMessageIndex >= 0) {
                // Takes the last position whose message id matches, and 0 if none does. For ids
                // [a, b, c] and newMessageId "b", the index is 1. The scroll runs only after the
                // diff is applied, when the position exists.
                var index = 0
                for (i in messageList.indices) {
                    if (messageList[i].message.id == newMessageId) {
                        index = i
                    }
                }
                val callback = object : AsyncListAdapter.OnUpdatedListener {
                    override fun onUpdated() {
                        activity.findViewById<RecyclerView>(R.id.message_recyclerview).scrollToPosition(index)
                    }
                }
                messageAdapter.differ.submit(ListUpdate.create(messageList, callback))
            }
        } else if (shouldScrollToBottom) {
            // After the diff is applied, this waits 50 ms, then postScrollToBottom adds 100 ms, so
            // the scroll runs about 150 ms after the update.
            val callback = object : AsyncListAdapter.OnUpdatedListener {
                override fun onUpdated() {
                    activity.findViewById<RecyclerView>(R.id.message_recyclerview).postDelayed({
                        postScrollToBottom()
                    }, 50L)
                }
            }
            messageAdapter.differ.submit(ListUpdate.create(messageList, callback))
        } else {
            messageAdapter.differ.submit(ListUpdate.create(messageList, null))
        }
    }

    override fun dismissLoading() {
        // Dismissing a dialog on a destroyed activity is skipped. A finishing activity still
        // dismisses it.
        if (!activity.isDestroyed) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Goes through ScrollToBottomRunnable on the main handler rather than scrollToBottom, which
     * has its own 400 ms delay.
     */
    private fun postScrollToBottom() {
        AppExecutorsMain.handler.postDelayed(ScrollToBottomRunnable(this), 100L)
    }

    override fun setPendingUser(user: User) {
        pendingUser = user
    }

    /**
     * Shows the free-chat join prompt only when family_id exists. The button disables itself and
     * greys out after one tap, so one prompt sends at most one MEMBER application with source
     * "family_chat".
     */
    override fun updateInviteJoinStatus(show: Boolean) {
        if (show) {
            val familyId = activity.intent.getStringExtra("family_id") ?: return
            activity.findViewById<ConstraintLayout>(R.id.remind_join_family_for_free_chat).visibility = View.VISIBLE
            ViewUtils.setOnClick(activity.findViewById<Button>(R.id.join_family_for_free_button)) {
                FamilyData.applyJoinFamily(Any(), familyId, FamilyRole.MEMBER, "family_chat")
                activity.findViewById<Button>(R.id.join_family_for_free_button).isEnabled = false
                activity.findViewById<Button>(R.id.join_family_for_free_button)
                    .setBackgroundResource(com.bellenor.coudui.R.drawable.common_button_round_shape_gradient_disable)
            }
        } else {
            activity.findViewById<ConstraintLayout>(R.id.remind_join_family_for_free_chat).visibility = View.GONE
        }
    }

    override fun showFamilyBoardTop1(event: FamilyBoardTop1Event?) {
        val familyId = activity.intent.getStringExtra("family_id") ?: return
        if (event != null && event.showLeadYouJoinFamily) {
            // The "family_newuser_pop" remote value defaults to "a". Only "b" schedules the
            // lead-you-join step, 3 seconds later, on the main thread.
            val isGroupB = (AnalyticsClient.getInstance().getValue("family_newuser_pop", "a") as String) == "b"
            val leadFamilyId = activity.intent.getStringExtra("family_id")
            if (leadFamilyId != null && isGroupB) {
                redPacketDisposable?.dispose()
                redPacketDisposable = io.reactivex.Observable.timer(3L, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(LeadYouJoinConsumer<Long>(this, leadFamilyId))
            }
        }
        // A first-remark text turns the input into a red-packet prompt: a coin icon, the text as
        // hint and a focus listener that manages both. setCompoundDrawables draws nothing without
        // bounds, so the icon gets its intrinsic size first.
        val firstRemarkText = event?.firstRemarkText
        if (!TextUtils.isEmpty(firstRemarkText)) {
            val editText = activity.findViewById<EmojiEditText>(R.id.edit_text)
            val drawableLeft = ViewUtils.getDrawable(com.bellenor.coudui.R.drawable.icon_chat_red_packet_coin)!!
            drawableLeft.setBounds(0, 0, drawableLeft.intrinsicWidth, drawableLeft.intrinsicHeight)
            editText.setCompoundDrawables(drawableLeft, null, null, null)
            editText.hint = firstRemarkText
            editText.compoundDrawablePadding = ScreenUtils.dp2px(10.0f)
            editText.onFocusChangeListener = EditHintFocusListener(editText, drawableLeft, firstRemarkText.orEmpty())
        }
        // Banner items come from the remote config JSON for family chat. A lucky activity, when
        // the event asks for it, is inserted at index 0 so it comes first. The first call builds
        // the controller; later calls filter the existing one by permission. Both then refresh.
        val activityList = ViewUtils.mapJsonList(
            JsonData.create(
                RemoteConfigClient.getInstance().config.json.optString("features.activities.familyChat", "")
            )
        ) { ActivityBannerItem(it) }.toMutableList()
        if (event != null && event.showOpenLuckBanner) {
            activityList.add(0, event.luckYouActivity)
        }
        val banner = activityBanner
        if (banner == null) {
            activityBanner = BannerController2(
                activity,
                activity.findViewById(R.id.activity_banner_layout),
                activityList,
                "family",
                null,
                familyId
            )
        } else {
            banner.filterByPermission(activityList)
        }
        activityBanner?.refresh()
    }

    /**
     * Plays at once when idle, otherwise queues. Nothing in this class polls giftQueue, so queued
     * gifts depend on the animation callbacks.
     */
    override fun showGift(gift: NormalGift) {
        if (isGiftPlaying) {
            giftQueue.offer(gift)
        } else {
            playGift(gift)
        }
    }

    /**
     * Only one message is shown at a time: earlier views are removed first. It slides in from the
     * right edge over 1 s, holds for the countdown, then slides out to the left over 1 s. For a 5
     * s countdown that is 7 s in all.
     */
    override fun showAllChannelMessage(item: AllChannelMessageItem) {
        if (isAllChannelMessageHidden) {
            return
        }
        activity.findViewById<LinearLayout>(R.id.all_channel_messages_layout)?.removeAllViews()
        activity.findViewById<LinearLayout>(R.id.all_channel_messages_layout)?.visibility = View.VISIBLE
        val view = allChannelMessageHelper.createView(activity, item, "family")
        activity.findViewById<LinearLayout>(R.id.all_channel_messages_layout)?.addView(view)
        // Slide in, stay for the countdown, then slide out
        val enter = com.github.florent37.viewanimator.ViewAnimator.animate(view)
        enter.property("translationX", ScreenUtils.screenWidth + 0.0f, 0.0f)
        enter.property("alpha", 0.0f, 1.0f)
        enter.duration(1000L)
        enter.interpolator(AccelerateDecelerateInterpolator())
        enter.onStart(ActiveStateStartListener(this))
        val stay = enter.thenAnimate(view)
        // Scaling from 1 to 1 changes nothing, so this step only holds the view in place for the
        // countdown.
        val scale = floatArrayOf(1.0f, 1.0f)
        stay.property("scaleX", *scale)
        stay.property("scaleY", *scale)
        stay.duration(item.countDown.duration * 1000L)
        val exit = stay.thenAnimate(view)
        exit.property("translationX", 0.0f, -ScreenUtils.screenWidth + 0.0f)
        exit.duration(1000L)
        exit.start().onStop(ActiveStateStopListener(this))
    }

    /**
     * Results are shown only while gif search is on and the input still equals the query (tag). If
     * the text went from "ca" to "cat" before the "ca" results arrived, they are ignored. An empty
     * input hides the list unless the gif toggle has just changed, and consumeGifSearchChanged is
     * only called for empty input. A null list or gif search turned off hides the list.
     */
    override fun showSearchStickers(tag: Any?, list: List<ChatSearchStickerItem>?, hasMore: Boolean) {
        if (activity.isDestroyed) {
            return
        }
        if (list != null && ChatInfoData.getInstance().gifSearchEnabled) {
            if (activity.findViewById<EmojiEditText>(R.id.edit_text).length() <= 0 &&
                !ChatInfoData.getInstance().consumeGifSearchChanged()
            ) {
                activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).visibility = View.GONE
                return
            }
            if (TextUtils.equals(activity.findViewById<EmojiEditText>(R.id.edit_text).text, tag.toString())) {
                // Resetting the load-more listener before new items arrive lets it page again from
                // the new list's end.
                stickerSearchHelper?.reset()
                activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).visibility = View.VISIBLE
                activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).scrollToPosition(0)
                stickerAdapter.setItems(list)
                stickerAdapter.notifyDataSetChanged()
            }
            return
        }
        activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).visibility = View.GONE
    }

    /**
     * Needs a chat model with a user, otherwise it does nothing. A passed check acts by where:
     * send video opens the camera and logs, video call first checks that no call is running and
     * then asks the RTM client whether the peer is online, and voice call requests call
     * parameters. A failed check shows its dialog only if valid.
     */
    override fun onCheckIntimacy(event: CheckIntimacyEvent) {
        val model = chatModel ?: return
        val user = model.user ?: return
        if (event.pass) {
            val where = event.where
            if (where == IntimacyData.WHERE.CHAT_SEND_VIDEO.type) {
                Router.getInstance().openCamera(activity, 1)
                logShortVideoEvent()
            } else if (where == IntimacyData.WHERE.VIDEO_CALL.type) {
                val uid = user.uid
                val from = model.fromType
                val callback = VideoCallCallback(chatPresenter, model)
                if (AudioStateManager.isCalling()) {
                    Toaster.getInstance().show(com.bellenor.coudui.R.string.call_is_calling_toast)
                } else {
                    ViewUtils.track(ViewUtils.createEvent("video_call_query_online_status"))
                    val starter = VideoCallStarter(uid, callback, from)
                    val client = InstanceHolder.session.getRtmClient()
                    client?.queryPeersOnlineStatus(setOf(uid), OnlineStatusCallback(starter, uid))
                }
            } else if (where == IntimacyData.WHERE.VOICE_CALL.type) {
                ViewUtils.track(ViewUtils.createEvent("voice_call_get_call_param_request_start"))
                CallData.getCallParams(user.uid, VoiceCallParamCallback(chatPresenter, model))
            }
        } else if (event.dialog.valid) {
            // The intimacy dialog is shown only while the activity is at least STARTED, so no
            // fragment transaction runs on a stopped screen.
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                IntimacyDialogFragment.show(
                    activity.supportFragmentManager,
                    event.dialog,
                    user,
                    event.where
                )
            }
        }
    }

    override fun insertMention(mentionDoc: String) {
        val start = activity.findViewById<EmojiEditText>(R.id.edit_text).selectionStart
        activity.findViewById<EmojiEditText>(R.id.edit_text).text?.insert(start, "$mentionDoc ")
        activity.findViewById<EmojiEditText>(R.id.edit_text)
            .setSelection(activity.findViewById<EmojiEditText>(R.id.edit_text).length())
        AppExecutorsMain.handler.postDelayed({
            KeyboardUtil.showKeyboard(activity.findViewById<EmojiEditText>(R.id.edit_text))
        }, 200L)
    }

    override fun showGameDialog(gameId: String, toUid: String) {
        GameInviteDialog.newInstance(activity.supportFragmentManager, gameId, toUid)
    }

    /**
     * Counts of 0 or less hide the badge. Otherwise the tip is formatted with the count as text,
     * so 3 passes "3".
     */
    override fun updateMentionCount(count: Int) {
        if (count <= 0) {
            activity.findViewById<LinearLayout>(R.id.mention_count_layout).visibility = View.GONE
            return
        }
        activity.findViewById<LinearLayout>(R.id.mention_count_layout).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.mention_count).text =
            activity.getString(com.bellenor.coudui.R.string.chat_mention_count_tip, count.toString())
    }

    /**
     * Both branches draw a 20-pixel circle: an empty-board resource for nobody, otherwise the
     * user's avatar.
     */
    override fun showTop1Avatar(familyBoInfo: FamilyBoardItem) {
        val user = familyBoInfo.user
        val param: ImageLoadParam
        if (user.isNobody) {
            val builder = ImageLoadParam.Builder()
            builder.setResourceId(com.bellenor.coudui.R.drawable.family_girl_board_first_empty)
            builder.setWidth(20)
            builder.circle = true
            param = builder.build()
        } else {
            val builder = UserImageLoadParam.Builder()
            builder.progressiveEnabled = true
            builder.setUserCircle(familyBoInfo.user, 20)
            builder.fadeDuration = com.bellenor.coudui.R.drawable.user_default_icon
            param = builder.build()
        }
        ImageLoader.load(activity.findViewById<UserAvatarDraweeView>(R.id.family_girl_board_top1_avatar), param)
    }

    /**
     * Mounts that arrive while one plays are dropped, not queued.
     */
    override fun showMount(model: RidingEvent) {
        if (!isRidingPlaying) {
            playMount(model)
        }
    }

    /**
     * The settings entry shows only for the first two FamilyRole constants by ordinal. Event type
     * 0 hides both rooms, 1 shows the voice room and 2 or 3 the live room; any other type leaves
     * both layouts as they were. Each shown room's event is tagged on its background for the enter
     * methods.
     */
    override fun showHangUpRoomInfo(event: FamilyHangUpRoomInfoEvent) {
        val roleName = chatModel?.conversationData?.optString("role")
        val role = if (roleName != null) FamilyRole.parse(roleName) else null
        if (role != null && (role.ordinal == 0 || role.ordinal == 1)) {
            activity.findViewById<TextView>(R.id.settings).visibility = View.VISIBLE
        } else {
            activity.findViewById<TextView>(R.id.settings).visibility = View.GONE
        }
        when (event.type) {
            0 -> {
                activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(R.id.family_live_room_layout).visibility = View.GONE
            }
            1 -> {
                activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout).visibility = View.VISIBLE
                activity.findViewById<ConstraintLayout>(R.id.family_live_room_layout).visibility = View.GONE
                // Fewer than six seats adds one empty placeholder seat, so four taken seats give
                // five items. With no seats the description shows the event message.
                seatAdapter.setItems(event.seatList)
                if (event.seatList.size == 0) {
                    activity.findViewById<TextView>(R.id.desc).text = event.message
                    seatAdapter.items.add(SeatUserItem(User.NOBODY.toJson()))
                } else if (event.seatList.size < 6) {
                    activity.findViewById<TextView>(R.id.desc).text = ""
                    seatAdapter.items.add(SeatUserItem(User.NOBODY.toJson()))
                } else {
                    activity.findViewById<TextView>(R.id.desc).text = ""
                }
                seatAdapter.notifyDataSetChanged()
                ViewUtils.setViewTag(activity.findViewById<ImageView>(R.id.family_room_layout_background), event)
            }
            2, 3 -> {
                activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(R.id.family_live_room_layout).visibility = View.VISIBLE
                event.liveSeat.groupBy { seat: IndexedUserItem -> }
                activity.findViewById<TextView>(R.id.tvLiveDesc).text = event.message
                // Exactly three live seats swap first and third in the event's own list, so [A, B,
                // C] shows as [C, B, A].
                if (event.liveSeat.isNotEmpty() && event.liveSeat.size == 3) {
                    Collections.swap(event.liveSeat, 0, 2)
                }
                liveSeatAdapter.setItems(event.liveSeat)
                liveSeatAdapter.notifyDataSetChanged()
                ViewUtils.setViewTag(activity.findViewById<ImageView>(R.id.family_live_layout_background), event)
            }
        }
    }

    /**
     * Needs family_id. A "familySpeaker" banner from another family is dropped, and other banner
     * types pass through. The rest either play at once or wait in speakerQueue.
     */
    override fun showSpeaker(model: SpeakerModel) {
        val familyId = activity.intent.getStringExtra("family_id") ?: return
        if (model.type == "familySpeaker" && model.familyId != familyId) {
            return
        }
        if (isSpeakerShowing) {
            speakerQueue.offer(model)
        } else {
            playSpeaker(model)
        }
    }

    override fun onRoomUpdate(room: Room) {
    }

    /**
     * Empty text shows the more button and hides send. Any text does the reverse, so exactly one
     * of the two is visible.
     */
    inner class SendButtonWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            activity.findViewById<TextView>(R.id.send).visibility =
                if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            activity.findViewById<ImageButton>(R.id.toast_button).visibility =
                if (TextUtils.isEmpty(s)) View.VISIBLE else View.GONE
        }
    }

    /**
     * Checks the last character of the whole text, not the one just typed, so any change that
     * leaves "@" at the end opens the picker again.
     */
    inner class MentionWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Typing "@" opens the member picker for a mention
            if (s.toString().lastOrNull()?.toString().equals("@")) {
                // The mention is tracked only when the chat has a title. The member picker opens
                // only with both family_id and a role parsed from the conversation data.
                val familyName = chatModel?.chatTitle
                if (familyName != null) {
                    val event = ViewUtils.createEvent("family_mention")
                    ViewUtils.putString(event, "family_name", familyName)
                    ViewUtils.track(event)
                }
                val presenter = chatPresenter
                val familyId = presenter.activity.intent.getStringExtra("family_id")
                if (familyId != null) {
                    val roleName = presenter.chatSession?.conversationData?.optString("role")
                    val role = if (roleName != null) FamilyRole.parse(roleName) else null
                    if (role != null) {
                        Router.getInstance().openFamilyMemberList(presenter.activity, familyId, role, 0)
                    }
                }
            }
        }
    }
}
