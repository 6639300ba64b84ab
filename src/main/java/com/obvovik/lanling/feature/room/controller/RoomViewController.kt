/*
 * Runs the voice-room screen for one room id. It fills the header, seat label, follow button and
 * chat list from room data, and it reacts to call-engine callbacks and channel messages. Room
 * state comes in through updateRoom, which stores the first room and merges later ones into the
 * held Room. onMessageReceived routes each channel message by type and subtype to gifts, seat
 * changes, red packets, auction pages or, through dispatchMessage, the chat list. giftPlaying and
 * giftQueue let only one gift play at a time, and red-packet countdowns share redPacketList and a
 * single Timer. On exit, exitVoiceChannel reports the leave, resets audio state and, unless a
 * family exit is pending, detaches from AVEventDispatcher before it runs any pending exit action.
 */
package com.obvovik.lanling.feature.room.controller

import android.animation.Animator
import android.content.Context
import android.content.res.Resources
import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R
import com.obvovik.lanling.event.avroom.AVRoomGameAnnouncerEvent
import com.obvovik.lanling.event.family.riding.RoomEnterRidingEvent
import com.obvovik.lanling.event.torvilin.TorviLinAllGrayListEvent
import com.obvovik.lanling.event.torvilin.bean.RedPacketGrayBean
import com.obvovik.lanling.event.torvilin.bean.RedPacketInfoBean
import com.obvovik.lanling.event.room.FamilyRoomInfoEvent
import com.obvovik.lanling.event.room.FamilyRoomTopRankEvent
import com.obvovik.lanling.event.room.MuteSelfVoiceEvent
import com.obvovik.lanling.event.room.RoomEvent
import com.obvovik.lanling.event.room.RoomHistoryMessageEvent
import com.obvovik.lanling.event.room.RoomRankItem
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.chat.util.AllChannelMessageHelper
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.room.activity.RoomActivity
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.room.fragment.LantaRenStandardFragment
import com.obvovik.lanling.feature.room.fragment.auction.LantaRenAuctionFragment
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.model.RoomInfo
import com.obvovik.lanling.feature.room.model.SeatInfo
import com.obvovik.lanling.feature.room.model.SelfInfo
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.ExitLantaRenScreen2AudioSingleEvent
import com.obvovik.lib_av.ExitLantaRenScreen2FamilyActivityEvent
import app.call.listener.RtcEventListener
import app.call.model.room.AVRoomMessage
import app.av.call.agora.AVEventDispatcher
import app.av.call.agora.AgoraSession
import app.av.call.agora.InstanceHolder
import app.util.KvStore
import app.ui.common.UserData
import app.core.ToastHelper
import app.config.AnimCache
import app.databinding.ChatInputBinding
import app.family.gift.anim.GiftAnimItem
import app.room.gift.VapAnimationCallback
import app.room.gift.SvgaCleanupCallback
import app.room.gift.RemoveAllViewsConsumer
import app.room.gift.SvgaLoadConsumer
import app.room.gift.GiftPayloadMapper
import app.room.gift.MentionSendEditorListener
import app.room.gift.MentionDeleteKeyListener
import app.room.gift.GiftAnimationCallback
import app.room.gift.RoomBannerTask
import app.room.gift.RoomEventHandler
import app.room.gift.MountAnimationCallback
import app.room.data.TorviLinCheckHelper
import app.room.data.RtmMessageBuilder
import app.auction.sync.AuctionBoardPage
import app.auction.sync.AuctionItemsPage
import app.auction.sync.AuctionResultPage
import app.auction.sync.AuctionedUserPage
import app.auction.sync.AuctioneerPage
import app.lantaren.auction.model.AuctionSeatMembers
import app.lantaren.auction.model.message.EmojiMessage
import app.lantaren.auction.model.message.LorsaFenMessageBase
import app.room.message.RoomTextMessageDelegate
import app.room.message.TorviLinViewHolder
import app.room.message.TextGameViewHolder
import app.room.chat.message.system.SystemHtmlDelegate
import app.room.chat.message.system.SystemAnnouncementDelegate
import app.room.chat.message.system.SystemWelcomeDelegate
import app.room.chat.message.system.SystemGiftDelegate
import app.room.viewmodel.AVRoomViewModel
import app.media.EntrySpecialEffectsHelper
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.font.ApiUrls
import app.util.getAppContext
import app.util.setViewData
import app.util.disposeAll
import app.util.applySchedulers
import app.util.newTrackEvent
import app.util.parseList
import app.util.putParam
import app.util.send
import app.util.setClickListener
import app.util.ViewUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.request.RequestCallback2
import lib.base.core.callback.ResultConsumer
import lib.base.core.util.task.TaskRunner
import app.threading.CancellableTask
import app.list.ListAdapter2
import unnamed.RoomClickListener
import unnamed.RoomJoinRunnable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.Queue
import java.util.Timer
import java.util.concurrent.LinkedBlockingQueue

/**
 * Implements RtcEventListener so that call callbacks land here once onJoinChannel makes this
 * controller AVEventDispatcher's listener; several of those callbacks are left empty.
 */
class RoomViewController(@JvmField val activity: RoomActivity, val viewBinding: ChatInputBinding) : RtcEventListener {
    /**
     * Both view models come from ViewModelProvider(activity), so any fragment asking the same
     * activity for them gets the same instances. They are created on first use, not at
     * construction.
     */
    val auctionRoomInfoViewModel: AuctionRoomInfoViewModel by lazy { ViewModelProvider(activity).get(AuctionRoomInfoViewModel::class.java) }
    val lantaRenViewModel: AVRoomViewModel by lazy { ViewModelProvider(activity).get(AVRoomViewModel::class.java) }

    /**
     * The value is non-null asserted, so the launching intent must carry key_room_id or
     * constructing the controller throws.
     */
    @JvmField
    val roomId = activity.intent.getStringExtra("key_room_id")!!
    /**
     * Passed as the tag of each JsonEventRequest built here and to the seat and red-packet check
     * calls. A fresh Any() equals no other object, so the tag belongs to this controller instance
     * alone.
     */
    val requestTag = Any()

    var initialized = false

    /**
     * These are pending exit actions: exitVoiceChannel runs whichever is set after leaving. A
     * non-null familyExitEvent also keeps the dispatcher listener attached and is reported in the
     * peer message.
     */
    var familyExitEvent: ExitLantaRenScreen2FamilyActivityEvent? = null
    var audioExitEvent: ExitLantaRenScreen2AudioSingleEvent? = null

    /**
     * Null until the first updateRoom. Later updates merge into this same instance through update,
     * and refreshFromIntent clears it so that the first-load path runs again.
     */
    var room: Room? = null

    /**
     * The last owner seat seen. It is kept when a later room has no owner info, and showGiftStore
     * uses it as the fallback gift target.
     */
    var ownerSeat: SeatInfo? = null

    /**
     * The game type of the most recently added room fragment. It is blank before the first room,
     * so the first updateRoom always adds a fragment.
     */
    var roomGame = ""

    /**
     * Holds -1 before any self info, then 1 for not following and 2 for following. The follow
     * animation plays only on a change into 2, such as -1 or 1 becoming 2, and never on a repeated
     * 2.
     */
    var followState = -1

    var mountAnimating = false

    /**
     * True while a gift animation is loading or playing; during that time onMessageReceived puts
     * incoming gifts in giftQueue instead of starting another one.
     */
    var giftPlaying = false

    /**
     * Kept so that each new load first disposes the previous subscription of the same kind, which
     * leaves at most one of each running.
     */
    var giftAnimDisposable: Disposable? = null
    var roomDisposable: Disposable? = null
    var enterRidingDisposable: Disposable? = null
    /**
     * The mission countdown that RoomMissionTimerObserver reads on each tick; it is null when no
     * mission runs.
     */
    var countDown: CountDown? = null

    /**
     * The chosen gift recipient; when it is null, showGiftStore falls back to the owner seat's
     * user.
     */
    var targetUser: User? = null

    /**
     * Wall-clock time at which the user last went on mic; onClientRoleChanged subtracts it to
     * report how long the user stayed on mic.
     */
    var micStartTime: Long = 0

    /**
     * A no-op focus listener, so losing or regaining focus after the request in init changes
     * nothing here.
     */
    val audioFocusListener = AudioManager.OnAudioFocusChangeListener { }

    /**
     * Registers seven view types, each mapping one numeric key to one holder class.
     */
    val messageAdapter = ListAdapter2<LorsaFenMessageBase>().apply {
        registerViewHolder(1, null, RoomTextMessageDelegate::class.java, 20)
        registerViewHolder(2, null, TextGameViewHolder::class.java, 20)
        registerViewHolder(200, null, SystemWelcomeDelegate::class.java, 20)
        registerViewHolder(600, null, TorviLinViewHolder::class.java, 20)
        registerViewHolder(400, null, SystemGiftDelegate::class.java, 20)
        registerViewHolder(300, null, SystemHtmlDelegate::class.java, 20)
        registerViewHolder(500, null, SystemAnnouncementDelegate::class.java, 20)
    }

    private val entrySpecialEffectsHelper: EntrySpecialEffectsHelper by lazy { EntrySpecialEffectsHelper() }
    val allChannelMessageHelper: AllChannelMessageHelper by lazy { AllChannelMessageHelper() }

    /**
     * A thread-safe FIFO of gifts that wait while another gift plays; releaseAnimations empties
     * it.
     */
    val giftQueue: Queue<NormalGift> = LinkedBlockingQueue()
    val pendingActionQueue: Queue<GiftAnimItem> = LinkedBlockingQueue()

    val users: MutableList<User> = ArrayList()
    /**
     * The latest call duration from onTimeChanged, sent unchanged as the duration of the room-exit
     * event.
     */
    var roomDuration: Long = 0

    /**
     * Synchronized because the countdown task runs on the Timer's own thread, apart from the code
     * that adds entries.
     */
    var redPacketList: MutableList<RedPacketGrayBean>? = Collections.synchronizedList(ArrayList())
    /**
     * There is at most one timer, because showRedPacketCountdown cancels the old one before
     * scheduling a new one.
     */
    var redPacketTimer: Timer? = null

    var joinedOnce = false

    init {
        // Moves the bottom layout below the status bar. A stored key_notch_height wins, then the
        // system status_bar_height dimension, then 0. For example, a paddingTop of 16 plus 72
        // gives 88. The height is added to the existing padding, so this block must run only once.
        run {
            val mmkv = KvStore.MmkvFactory.getDefaultKv()
            val resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            val defaultHeight = if (resourceId > 0) Resources.getSystem().getDimensionPixelSize(resourceId) else 0
            val notchHeight = mmkv.getInt("key_notch_height", defaultHeight)
            viewBinding.bottomLayout.setPaddingRelative(0, viewBinding.bottomLayout.paddingTop + notchHeight, 0, 0)
        }

        // With a cache size of 0, rows that scroll off are not held aside, so they are rebound
        // when they come back.
        viewBinding.messageList.setItemViewCacheSize(0)
        viewBinding.messageList.adapter = messageAdapter

        // The mount and gift animations play on two separate SVGA views, each with its own
        // callback. animView plays the cached gift file when the SVGA asset is not ready, as
        // showGift shows.
        viewBinding.effectOne.callback = MountAnimationCallback(viewBinding.effectOne, this)
        viewBinding.effectTwo.callback = GiftAnimationCallback(this)
        viewBinding.animView.setAnimListener(VapAnimationCallback(this))

        // Runs at construction so the new-user gift entry matches the stored config before any
        // room data arrives.
        updateNewUserGift()

        // Events the bus delivers for this activity are handled by a RoomEventHandler that holds
        // this controller.
        AppEventBus.bindContainerAndHandler(activity, RoomEventHandler(this))

        val audioService = getAppContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Requests transient gain on the voice-call stream. The grant result is not checked, and
        // if no AudioManager is returned the request is skipped.
        audioService?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)

        // Code 0 runs when the audio permission is granted and code 1 when it is denied;
        // refreshFromIntent reuses code 0 to join again.
        val onGranted = RoomJoinRunnable(0, this)
        val onDenied = RoomJoinRunnable(1, this)

        // coroutine launch on the activity's lifecycle scope
        activity.lifecycleScope.launch { checkPermissionForAudio(onGranted, onDenied) }

        // Each click goes to a listener object that holds this controller. RoomClickListener
        // serves two views, told apart by its first argument: 1 here and 0 on arrowIcon.
        viewBinding.rowTwo.setOnClickListener(RoomClickListener(1, this))
        viewBinding.overlayIcon.setClickListener(TvGameClickListener(this))
        viewBinding.countText.setClickListener(FollowClickListener(this))
        viewBinding.sendButton.setClickListener(CloseClickListener(this))
        viewBinding.moreButton.setClickListener(ShareClickListener(this))
        viewBinding.titleText.setClickListener(AnnouncementClickListener(this))
        viewBinding.actionText.setClickListener(SetSeatClickListener(this))
        viewBinding.backIcon.setClickListener(MuteSelfVoiceClickListener(this))
        viewBinding.inputEdit.setOnEditorActionListener(MentionSendEditorListener(this))
        viewBinding.inputEdit.setOnKeyListener(MentionDeleteKeyListener(this))
        viewBinding.closeIcon.setClickListener(LuckYouClickListener(this))
        viewBinding.giftLottie.setClickListener(GiftClickListener(this))
        viewBinding.arrowIcon.setOnClickListener(RoomClickListener(0, this))
        viewBinding.replyText.setClickListener(FamilyClickListener(this))
        viewBinding.iconTwo.setClickListener(SendRedClickListener(this))
        viewBinding.editLayout.setClickListener(ChatClickListener(this))
        viewBinding.priceText.setClickListener(OnlinePeopleClickListener(this))
        viewBinding.effectLottie.setClickListener(TorviLinClickListener(this))
    }

    /**
     * Decides this user's call role when the auctioneer page changes. It checks, in order, whether
     * self is the auctioneer, self is the auctioned user (from the view model's current value), or
     * self holds a room seat; if none holds, self is audience. The first three make self an
     * announcer, with mute taken from the matching page or seat. Declared after init, so it is
     * still null while init runs.
     */
    val auctioneerObserver = Observer<AuctioneerPage> { auctioneer ->
        val selfSeat = room?.seatList?.firstOrNull { it.user.isSelf }
        val auctionedUser = auctionRoomInfoViewModel.auctionedUserInfo.value
        if (auctioneer.user.isSelf) {
            AVEventDispatcher.setClientPosition("announcer")
            AVEventDispatcher.setAudioEnabled(auctioneer.muted || auctioneer.forbidden)
        } else if (auctionedUser?.user?.isSelf == true) {
            AVEventDispatcher.setClientPosition("announcer")
            AVEventDispatcher.setAudioEnabled(auctionedUser.muted || auctionedUser.forbidden)
        } else if (selfSeat != null) {
            AVEventDispatcher.setClientPosition("announcer")
            AVEventDispatcher.setAudioEnabled(selfSeat.muteStatus)
        } else {
            AVEventDispatcher.setClientPosition("audience")
        }
    }

    /**
     * Mirrors auctioneerObserver for auctioned-user updates. It checks self as the auctioned user
     * first and then the auctioneer's current value, so each update is checked against the latest
     * value of the other page.
     */
    val auctionedUserObserver = Observer<AuctionedUserPage> { auctionedUser ->
        val selfSeat = room?.seatList?.firstOrNull { it.user.isSelf }
        val auctioneer = auctionRoomInfoViewModel.auctioneerInfo.value
        if (auctionedUser.user.isSelf) {
            AVEventDispatcher.setClientPosition("announcer")
            AVEventDispatcher.setAudioEnabled(auctionedUser.muted || auctionedUser.forbidden)
        } else if (auctioneer?.user?.isSelf == true) {
            AVEventDispatcher.setClientPosition("announcer")
            AVEventDispatcher.setAudioEnabled(auctioneer.muted || auctioneer.forbidden)
        } else if (selfSeat != null) {
            AVEventDispatcher.setClientPosition("announcer")
            AVEventDispatcher.setAudioEnabled(selfSeat.muteStatus)
        } else {
            AVEventDispatcher.setClientPosition("audience")
        }
    }

    /**
     * Applies room data from a reply or a room message. The first call, when room is null, stores
     * the room, loads the chat history and may send an entry event; later calls merge into the
     * held Room. The UI steps below then read the incoming room, except showLantaRenOwnerLayout,
     * which reads the held one.
     */
    fun updateRoom(room: Room) {
        val current = this.room
        if (current == null) {
            this.room = room
            lantaRenViewModel.room.value = room

            val historyRequest = JsonEventRequest(requestTag, RoomHistoryMessageEvent::class.java)
            val historyData = historyRequest.requestData
            historyData.setRequestUrl(ApiUrls.ROOM_HISTORY_MESSAGE)
            historyRequest.setPostEventWhenFail(true)
            historyData.addQueryData("roomId", roomId)
            historyRequest.enqueue()

            val from = activity.intent.getStringExtra("from")

            // The red-packet entry flag wins over from. Such an entry sends a fixed from value
            // with this controller's roomId; otherwise from is passed through with the room's own
            // id. With neither, no entry event is sent.
            if (activity.intent.getBooleanExtra("key_room_red_paper", false)) {
                val event = newTrackEvent("av_room_enter")
                event.putParam("room_id", roomId)
                event.putParam("from", "av_room_list_enter_red_packet")
                event.putParam("type", room.roomInfo.roomGame)
                event.putParam("room_model", room.roomInfo.tag)
                event.send()
            } else if (from != null) {
                val event = newTrackEvent("av_room_enter")
                event.putParam("room_id", room.roomInfo.roomId)
                event.putParam("from", from)
                event.putParam("type", room.roomInfo.roomGame)
                event.putParam("room_model", room.roomInfo.tag)
                event.send()
            }
        } else {
            // On the merge path the held instance is updated in place and published again, so
            // observers get the merged room rather than the partial incoming one.
            current.update(room)

            this.room?.let { lantaRenViewModel.room.value = it }
        }

        viewBinding.tipText.text = room.roomInfo.name
        viewBinding.tipText.isSelected = true

        // Without owner info, the owner name and ownerSeat keep their earlier values.
        if (room.hasOwnerInfo) {
            viewBinding.discountText.text = room.ownerInfo.user.name
            ownerSeat = room.ownerInfo
        }

        val roomInfo = room.roomInfo
        // A fragment is added when no game was set yet or the game changed. For example, blank
        // then AUCTION_GAME adds one, AUCTION_GAME again adds none, and a switch to COMMON_GAME
        // adds another. roomGame is updated only after this check.
        if (roomGame.isBlank()) {
            showRoomFragment(roomInfo)
        } else if (!roomGame.isBlank() && roomGame != roomInfo.roomGame) {
            showRoomFragment(roomInfo)
        }
        roomGame = roomInfo.roomGame
        showLantaRenOwnerLayout()

        updateSelfInfo(room.selfInfo)

        lantaRenViewModel.gameState.value = room.downSeatInfo

        viewBinding.titleText.setViewData(room.roomInfo.announcement)
    }

    /**
     * The daily entry mission of the room answer: while it runs ("default" with time left) the
     * mission bar shows its reward text and RoomMissionTimerObserver counts down each second;
     * otherwise the bar is hidden and any running countdown stops.
     */
    fun updateRoomActivityState(event: RoomEvent) {
        // Disposes any earlier ticker first so only one mission timer runs. The interval starts at
        // tick 0, so the first update is immediate, and then one follows each second on the main
        // thread.
        ViewUtils.disposeAll(roomDisposable)
        if (event.dailyMissionStatus == RoomEvent.ENTRY_STATUS_DEFAULT && event.dailyMissionTearDown > 0) {
            // footerRow is the mission bar (mission_layout), statusText its text (mission_desc)
            viewBinding.footerRow.visibility = View.VISIBLE
            viewBinding.statusText.text = event.dailyMissionDesc
            countDown = CountDown.fromNow(event.dailyMissionTearDown)
            roomDisposable = io.reactivex.Observable.interval(0, 1, java.util.concurrent.TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(app.room.gift.RoomMissionTimerObserver(this))
        } else {
            // The ticker was already disposed above; clearing countDown as well leaves no stale
            // mission time behind.
            countDown = null
            viewBinding.footerRow.visibility = View.GONE
        }
    }

    fun updateSelfInfo(selfInfo: SelfInfo) {
        // Self info that belongs to any other user is ignored.
        if (!selfInfo.user.isSelf) return

        // A change into following, while the state is not yet 2, plays the follow Lottie once. The
        // label is hidden during playback and reappears at the end with the followed icon.
        if (selfInfo.follow && followState != 2) {
            followState = 2
            viewBinding.sendLottie.setAnimation("airbnb_loader/voice_room_follow.json")
            viewBinding.sendLottie.visibility = View.VISIBLE
            viewBinding.sendLottie.repeatCount = 0

            viewBinding.sendLottie.playAnimation()
            viewBinding.sendLottie.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    viewBinding.countText.visibility = View.INVISIBLE
                }

                override fun onAnimationEnd(p0: Animator) {
                    viewBinding.sendLottie.visibility = View.GONE
                    viewBinding.countText.visibility = View.VISIBLE

                    viewBinding.countText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (selfInfo.follow) com.bellenor.coudui.R.drawable.room_follow_button_icon_follow else 0, 0)
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            })
        } else {
            // No animation here: the state and icon are set directly. For example, follow false
            // gives state 1 and no end icon.
            followState = if (selfInfo.follow) 2 else 1
            viewBinding.countText.visibility = View.VISIBLE
            viewBinding.countText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (selfInfo.follow) com.bellenor.coudui.R.drawable.room_follow_button_icon_follow else 0, 0)
        }

        // The held room takes this self info, so later reads of room.selfInfo see it.
        room?.selfInfo = selfInfo
        AVEventDispatcher.setClientPosition(selfInfo.positionInfo)
        // The label is blank once the user follows; otherwise the fixed text shows.
        viewBinding.countText.text = if (selfInfo.follow) "" else "关注"
        viewBinding.countText.isSelected = selfInfo.follow
        // A single combined flag, self-mute or voice ban, drives both the engine call and the mute
        // icon's selected state.
        AVEventDispatcher.setAudioEnabled(selfInfo.muteStatus || selfInfo.banVoiceStatus)
        viewBinding.backIcon.isSelected = selfInfo.muteStatus || selfInfo.banVoiceStatus

        viewBinding.countText.setViewData(selfInfo.follow)
        viewBinding.sendButton.setViewData(selfInfo)
    }

    fun updateNewUserGift() {
        // The config flag counts as false when it is missing or not a Boolean. When it is true,
        // the arrow entry shows and the gift Lottie becomes INVISIBLE, which keeps its layout
        // space.
        ViewUtils.visibleOrGone(viewBinding.arrowIcon, UserExtra.getInstance().extraConfig?.get("newPeopleExclusive") as? Boolean ?: false)
        viewBinding.giftLottie.visibility = if (UserExtra.getInstance().extraConfig?.get("newPeopleExclusive") as? Boolean ?: false) View.INVISIBLE else View.VISIBLE
    }

    override fun onUserJoined(fuid: String?) {
        // Only the current user's own join triggers a fresh room-info request.
        if (UserData.getInstance().isCurrentUser(fuid)) {
            val request = JsonEventRequest(requestTag, RoomEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.ROOM_INFO)
            request.requestData.addQueryData("roomId", roomId)
            request.enqueue()
        }
    }

    /**
     * Routes each channel message. System gifts animate, or wait in the queue, and still enter the
     * chat list. Action messages change room state and never reach the chat list. Messages of any
     * other type go straight to dispatchMessage.
     */
    override fun onMessageReceived(message: AVRoomMessage) {
        when (message.type) {
            "system" -> {
                when (message.subtype) {
                    "gift" -> {
                        val giftJson = message.attrs?.optJson("giftInfo")
                        // The gift is built from the giftInfo JSON with a first argument of 0. A
                        // message without giftInfo shows no animation but is still dispatched.
                        val normalGift = giftJson?.let { NormalGift(0, it) }
                        if (normalGift != null) {
                            // Only one gift plays at a time, so while giftPlaying is true the new
                            // gift waits in the queue.
                            if (giftPlaying) {
                                giftQueue.offer(normalGift)
                            } else {
                                showGift(normalGift)
                            }
                        }
                        dispatchMessage(message = message)
                    }
                    else -> {
                        dispatchMessage(message = message)
                    }
                }
            }
            "action" -> {
                when (message.subtype) {
                    "operateRoom" -> refreshRoomAllInfo(roomId = roomId)
                    "updateRoomInfo" -> {
                        val roomJson = message.attrs?.optJson("room")
                        if (roomJson != null) updateRoom(Room(roomJson))
                    }
                    "roomEntrySpecialEffectOrMount" -> {
                        val json = message.attrs
                        if (json != null) {
                            val event = EntrySpecialEffectOrMountEvent(Any(), json)
                            entrySpecialEffectsHelper.addRoomInEffectOrMount(viewBinding.inputRow, event)
                        }
                    }
                    "roomEnterRidingAnim" -> {
                        message.attrs?.let { RoomEnterRidingEvent(it).post() }
                    }
                    "popupGiftPacket" -> {
                        // Dialogs are shown from coroutines on the activity's lifecycle scope, so
                        // they are cancelled when the activity is destroyed.
                        activity.lifecycleScope.launch { showGiftPacketDialog(message) }
                    }
                    "modifyRoomAdministration" -> {
                        val roomJson = message.attrs?.optJson("room")
                        if (roomJson != null) {
                            updateRoom(Room(roomJson))
                        }
                    }
                    "cancelRoomAdministration" -> {
                        val roomJson = message.attrs?.optJson("room")
                        if (roomJson != null) {
                            updateRoom(Room(roomJson))
                        }
                    }
                    "modifySetSeatQueue" -> {
                        // Seat messages act only when targetUid is the current user.
                        // modifySetSeatQueue takes a seat with no position, while
                        // auctionInviteDownSeat and kickOutSeat leave the seat.
                        if (UserData.getInstance().isCurrentUser(message.targetUid)) setSeat(roomId, true, null)
                    }
                    "inviteSetSeat" -> {
                        activity.lifecycleScope.launch { showSeatInviteDialog(message) }
                    }
                    "auctionInviteDownSeat" -> {
                        if (UserData.getInstance().isCurrentUser(message.targetUid)) setSeat(roomId, false, null)
                    }
                    "auctionInviteSetSeat" -> {
                        activity.lifecycleScope.launch { showGuestInviteDialog(message) }
                    }
                    "kickOutSeat" -> {
                        if (UserData.getInstance().isCurrentUser(message.targetUid)) setSeat(roomId, false, null)
                    }
                    "updateFamilyInfo" -> {
                        message.attrs?.optJson("familyInfo")?.let {
                            familyInfoResponseHandler(Family(it))
                        }
                    }
                    "operateUserVoice" -> {
                        val roomJson = message.attrs?.optJson("room")
                        // The attached room carries the target's new voice state. The mute flag
                        // combines self-mute and ban and is reported to the server, and the toast
                        // shows whether a ban or an enable applied.
                        if (roomJson != null && UserData.getInstance().isCurrentUser(message.targetUid)) {
                            val room = Room(roomJson)
                            val mute = room.selfInfo.muteStatus || room.selfInfo.banVoiceStatus
                            val muteRequest = JsonEventRequest(requestTag, MuteSelfVoiceEvent::class.java)
                            val muteData = muteRequest.requestData
                            muteData.setRequestUrl(ApiUrls.ROOM_MUTE_SELF_VOICE)
                            muteData.addQueryData("userId", UserData.getInstance().uid)
                            muteData.addQueryData("roomId", roomId)
                            muteData.addQueryData("mute", mute)
                            muteRequest.enqueue()
                            ToastHelper.getInstance().showToast(if (room.selfInfo.banVoiceStatus) com.bellenor.coudui.R.string.family_room_action_disable_user_voice_toast else com.bellenor.coudui.R.string.family_room_action_enable_user_voice_toast)
                        }
                    }
                    "updateDownSeatList" -> {
                        message.attrs?.optJson("downSeatInfo")?.let {
                            lantaRenViewModel.gameState.value = AuctionSeatMembers(it)
                        }
                    }
                    "forceCloseRoom" -> {
                        // The message holds texts keyed by upper-cased role; for example, role
                        // member reads key MEMBER. A missing key gives the fixed fallback text,
                        // and the activity then finishes.
                        val content = message.attrs?.optJson("message")?.optMapOrNew()
                        ToastHelper.getInstance().showToast(content?.optString(room?.selfInfo?.role?.toUpperCase(Locale.getDefault()), "房间已关闭"), true)
                        activity.finish()
                    }
                    "topRankUpdate" -> {
                        val boardItem = message.attrs?.optJson("boardItem")
                        if (boardItem != null) FamilyRoomTopRankEvent(requestTag, boardItem).post()
                    }
                    "roomRedPacket" -> {
                        val data = message.attrs?.optJson("redPacket")
                        if (data != null) {
                            val torviLinGrayBean = RedPacketGrayBean()
                            torviLinGrayBean.isShowed = false
                            torviLinGrayBean.userId = message.senderUid
                            val item = RedPacketInfoBean()
                            item.id = data.optString("redPacketId")
                            item.title = data.optString("title")
                            item.canGrabTimestamp = data.optLong("canGrabTimestamp")
                            torviLinGrayBean.redPacketInfo = item
                            // A packet with a grab timestamp above 0 is listed as unshown, and the
                            // countdown picks it up. A timestamp of 0 or less marks it as shown
                            // and checks it at once.
                            if (torviLinGrayBean.redPacketInfo?.canGrabTimestamp!! > 0L) {
                                redPacketList?.add(torviLinGrayBean)
                                showRedPacketCountdown()
                            } else {
                                torviLinGrayBean.isShowed = true
                                redPacketList?.add(torviLinGrayBean)

                                torviLinGrayBean.redPacketInfo?.let {
                                    TorviLinCheckHelper.checkRedPacket(requestTag, it.id!!)
                                }
                            }
                        }
                    }
                    "auctionAddPrice" -> {
                        val key = message.attrs?.optString("key")
                        if (key != null) {
                            val payloads = parseList(message.attrs?.optJson("payload"), GiftPayloadMapper)
                            // Each price-add message adds a fresh SVGA view to emojiFrame and
                            // gives it its callback before the asset for key starts loading; a
                            // load error goes to RemoveAllViewsConsumer.
                            val svgaView = SVGAImageView(activity)
                            viewBinding.emojiFrame.addView(svgaView)
                            svgaView.callback = SvgaCleanupCallback(this, svgaView)
                            AnimCache.loadSvgaFromFile(key).subscribe(SvgaLoadConsumer(payloads, svgaView), RemoveAllViewsConsumer(this))
                        }
                    }
                    else -> {
                    }
                }
                // Reached for every action subtype, including those handled above;
                // showAuctionFragment acts only on its auction subtypes.
                showAuctionFragment(message)
            }
            else -> dispatchMessage(message = message)
        }
    }

    /**
     * Adds a message to the chat list only if it targets the current user or has no target.
     * DispatchMessageTask builds the item through TaskRunner.runAsync, and the consumer appends
     * it; a null result adds nothing.
     */
    fun dispatchMessage(message: AVRoomMessage) {
        if (UserData.getInstance().isCurrentUser(message.targetUid) || message.targetUid.isNullOrBlank()) {
            TaskRunner.runAsync(DispatchMessageTask(message), ResultConsumer<LorsaFenMessageBase?> {
                it ?: return@ResultConsumer
                messageAdapter.items.add(it)
                messageAdapter.notifyItemInserted(messageAdapter.items.size - 1)

                // Index of the new last row: with 5 items the list scrolls to 4, with 1 item to 0.
                val itemPosition = if (messageAdapter.itemCount > 1) messageAdapter.itemCount - 1 else 0
                viewBinding.messageList.smoothScrollToPosition(itemPosition)

                // Emoji messages also publish an announcer event carrying the sender and the svga
                // key.
                if (it is EmojiMessage) {
                    lantaRenViewModel.gameAnnouncerEvent.value = AVRoomGameAnnouncerEvent(it.sender, it.svgaKey)
                }
            })
        }
    }

    /**
     * Feeds auction messages to the sync handler; if no handler is set, nothing happens.
     * auctionSync reloads everything, and the five page subtypes are parsed and dispatched with
     * false. Other subtypes, and page messages without attrs, are dropped.
     */
    private fun showAuctionFragment(message: AVRoomMessage) {
        val handler = auctionRoomInfoViewModel.auctionSyncHandler ?: return
        if ("action" != message.type) return
        if ("auctionSync" == message.subtype) {
            handler.viewModel.loadAuctionAllInfo()
            return
        }
        val subType = message.subtype ?: return
        when (subType) {
            "auctionBoard" -> {
                val item = message.attrs?.run { AuctionBoardPage(this) }
                item?.let { handler.dispatch(it, false) }
            }
            "auctionItems" -> {
                val item = message.attrs?.run { AuctionItemsPage(this) }
                item?.let { handler.dispatch(it, false) }
            }
            "auctioneer" -> {
                val item = message.attrs?.run { AuctioneerPage(this) }
                item?.let { handler.dispatch(it, false) }
            }
            "auctionedUser" -> {
                val item = message.attrs?.run { AuctionedUserPage(this) }
                item?.let { handler.dispatch(it, false) }
            }
            "auctionResult" -> {
                val item = message.attrs?.run { AuctionResultPage(this) }
                item?.let { handler.dispatch(it, false) }
            }
        }
    }

    /**
     * Called by RoomJoinRunnable before the channel is joined: marks the controller initialised
     * and loads the room's info, family and rank.
     */
    fun initRoom(roomId: String) {
        initialized = true
        refreshRoomAllInfo(roomId)
    }

    /**
     * Called by RoomJoinRunnable once the channel join was started: this controller receives the
     * dispatcher's call events, and the user starts as audience.
     */
    fun onJoinChannel() {
        // Setting the listener here routes the callbacks in this class to this controller.
        // exitVoiceChannel clears it again unless a family exit is pending.
        AVEventDispatcher.listener = this
        AVEventDispatcher.setClientPosition("audience")
    }

    /**
     * Joins again from activity.intent after the old channel was left (a new intent for another
     * channel): the old room is dropped and the join runs as on first start.
     */
    fun refreshFromIntent() {
        // With room null, the next updateRoom takes the first-load path again, including the
        // history request and the entry event.
        room = null
        joinedOnce = false
        RoomJoinRunnable(0, this).run()
    }

    /**
     * Three independent requests for the same roomId; their replies may arrive in any order.
     */
    fun refreshRoomAllInfo(roomId: String) {
        val roomRequest = JsonEventRequest(requestTag, RoomEvent::class.java)
        roomRequest.requestData.setRequestUrl(ApiUrls.ROOM_INFO)
        roomRequest.requestData.addQueryData("roomId", roomId)
        roomRequest.enqueue()

        val familyRequest = JsonEventRequest(requestTag, FamilyRoomInfoEvent::class.java)
        familyRequest.requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_INFO)
        familyRequest.requestData.addQueryData("roomId", roomId)
        familyRequest.enqueue()

        val rankRequest = JsonEventRequest(requestTag, FamilyRoomTopRankEvent::class.java)
        rankRequest.requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_TOP_RANK)
        rankRequest.requestData.addQueryData("roomId", roomId)
        rankRequest.enqueue()
    }

    fun familyInfoResponseHandler(family: Family) {
        // A null or blank name hides the family entry; otherwise a name such as X shows as "X > ".
        if (family.name.isNullOrBlank()) {
            viewBinding.replyText.visibility = View.GONE
        } else {
            viewBinding.replyText.visibility = View.VISIBLE
            viewBinding.replyText.text = "${family.name} > "
        }
        viewBinding.replyText.setViewData(family)
    }

    fun addSystemMessage(subtype: String, text: String) {
        // This locally built system message goes through dispatchMessage like a channel message,
        // so the same target filter applies to it.
        val builder = RtmMessageBuilder.create()
        builder.type = "system"
        builder.subType = subtype
        builder.extra = text
        dispatchMessage(builder.buildMessage())
    }

    /**
     * Messages this user sends are echoed into the list through the same path.
     */
    override fun onMessageSent(message: AVRoomMessage) {
        dispatchMessage(message)
    }

    override fun onVideoMuteChanged(enabled: Boolean) {
    }

    override fun onAudioMuteChanged(enabled: Boolean) {
    }

    override fun onClientRoleChanged(position: Int) {
        // Agora client roles: 1 = broadcaster (on mic), 2 = audience (off mic)
        val offMic = position != 1
        // Off mic, the mute icon is hidden, the off-mic audio state is recorded, and the time
        // since micStartTime is reported in seconds; for example, 95,400 ms gives 95.
        if (offMic) {
            viewBinding.backIcon.visibility = View.GONE

            room?.roomInfo?.let {
                AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioStateEntry("voice_room", "audio_channel" to it.channelId, "on_mic" to false))
            }

            val duration = System.currentTimeMillis() - micStartTime
            val event = newTrackEvent("av_microphone_exit")
            event.putParam("duration", duration / 1000)
            event.putParam("room_id", roomId)
            event.send()
        } else {
            viewBinding.backIcon.visibility = View.VISIBLE

            // Marks the start of the on-mic period, which is measured again when the user leaves
            // the mic.
            micStartTime = System.currentTimeMillis()

            room?.roomInfo?.let {
                AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioStateEntry("voice_room", "audio_channel" to it.channelId, "on_mic" to true))
            }
        }
    }

    fun onFinish(runnable: Runnable) {
        activity.finish()
    }

    override fun restoreAudioState(runnable: Runnable?) {
    }

    override fun onCallStarted() {
    }

    override fun onCallEnded() {
    }

    override fun onUserCallEnded(uid: String) {
    }

    override fun onEngineMuteChanged(mute: Boolean) {
    }

    /**
     * Leaving the channel clears the global audio state and closes the screen.
     */
    override fun onChannelLeft(channelId: String, status: Int) {
        AudioStateManager.updateCurrentAudioState(null)
        activity.finish()
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
    }

    /**
     * An error only clears the audio state; the screen stays open.
     */
    override fun onError(errCode: Int) {
        AudioStateManager.updateCurrentAudioState(null)
    }

    /**
     * Fetches a fresh token for roomId and hands it to the engine; if there is no engine, the
     * token is dropped. A failed fetch leaves the room through exitVoiceChannel.
     */
    fun onTokenWillExpire(token: String) {
        val callback = object : RequestCallback2<String> {
            override fun onSuccess(result: String) {
                InstanceHolder.session.rtcEngine?.renewToken(result)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                exitVoiceChannel()
            }
        }
        RoomData.getRtcToken(roomId, callback)
    }

    /**
     * Only the current user's own offline event refreshes the room info.
     */
    override fun onUserOffline(targetUid: String) {
        if (!UserData.getInstance().isCurrentUser(targetUid)) return
        val request = JsonEventRequest(requestTag, RoomEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.ROOM_INFO)
        request.requestData.addQueryData("roomId", roomId)
        request.enqueue()
    }

    override fun onChannelJoined(channelId: String, uid: Int) {
        // Records the channel without an on_mic entry; onClientRoleChanged adds that entry when
        // the role changes.
        AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioStateEntry("voice_room", "audio_channel" to channelId))
    }

    fun onRejoinChannelSuccess(channelId: String, uid: Int) {
        AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioStateEntry("voice_room", "audio_channel" to channelId))
    }

    fun onKickedOut() {
        ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.room_action_kick_out_room_toast)

        activity.finish()
    }

    override fun onUserMuted(fuid: String, muted: Boolean) {
    }

    override fun onVolumeIndicator(audioVolumeIndicatorMap: Set<String>) {
        // Publishes the set of ids from the volume report to the view model.
        lantaRenViewModel.onlineUserIds.value = audioVolumeIndicatorMap
    }

    fun onOnlineCountChanged(count: Int) {
        // Shows the count inside a fixed text.
        viewBinding.priceText.text = "在线${count}人"
    }

    override fun onLocalMuteChanged(muted: Boolean) {
        viewBinding.backIcon.isSelected = muted
    }

    override fun onTimeChanged(duration: Long) {
        roomDuration = duration
    }

    /**
     * Leaves the room and does nothing when no room is loaded. The steps run in this order: exit
     * event, exit request, audio state cleared, role set to audience, peer message, listener
     * detach, then the pending exit actions.
     */
    fun exitVoiceChannel() {
        room?.let { room ->
            val exitRoomId = room.roomInfo.roomId
            val roomModel = room.roomInfo.tag
            val dur = roomDuration
            val event = newTrackEvent("av_room_exit")
            event.putParam("room_id", exitRoomId)
            event.putParam("room_model", roomModel)
            event.putParam("duration", dur)
            event.send()

            val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.ROOM_EXIT)
            request.requestData.addQueryData("roomId", roomId)
            request.enqueue()

            AudioStateManager.updateCurrentAudioState(null)

            AVEventDispatcher.setClientPosition("audience")
            // The call is skipped when no engine exists; the boolean passed is whether
            // familyExitEvent is set.
            AVEventDispatcher.engine?.sendPeerMessage(room.roomInfo.channelId, familyExitEvent != null)
            // Without a family exit, the event hub (when an engine exists) and the dispatcher
            // listener are detached; with a family exit, both stay attached.
            if (familyExitEvent == null) {
                val dispatcher = AVEventDispatcher
                if (dispatcher.engine != null) {
                    InstanceHolder.session.eventHub = null
                }
                dispatcher.listener = null
            }

            // Each action runs only if it is set, and only after the detach step.
            familyExitEvent?.action?.run()
            audioExitEvent?.action?.run()
        }
    }

    fun requestTorviLinGrayList() {
        val request = JsonEventRequest(requestTag, TorviLinAllGrayListEvent::class.java)
        val requestData = request.requestData
        requestData.addQueryData("toOtherId", roomId)
        requestData.addQueryData("canGrabTimeType", "delay")
        requestData.setRequestUrl(ApiUrls.RED_PACKET_GRAY_LIST)
        request.enqueue()
    }

    /**
     * Shows the countdown for the first listed packet that is not yet shown and has info; if there
     * is none, only the old timer is cancelled. The views are looked up on the activity on each
     * call. The new java.util.Timer runs RedPacketCountdownTask on its own thread, first after one
     * second and then every second.
     */
    fun showRedPacketCountdown() {
        redPacketTimer?.cancel()
        val list = redPacketList ?: return
        val torviLinGrayBean = list.firstOrNull { !it.isShowed && it.redPacketInfo != null }
        if (torviLinGrayBean != null) {
            val simpleDateFormat = SimpleDateFormat("mm:ss")
            if (torviLinGrayBean.redPacketInfo?.canGrabTimestamp!! > 0L) {
                // Remaining milliseconds until the grab time, formatted with the mm:ss pattern.
                val timeMillis = torviLinGrayBean.redPacketInfo?.canGrabTimestamp!! - System.currentTimeMillis()
                activity.findViewById<TextView>(R.id.tv_red_paper_time).text = simpleDateFormat.format(timeMillis)
                activity.findViewById<LinearLayout>(R.id.ll_red_timer).visibility = View.VISIBLE
                activity.findViewById<LottieAnimationView>(R.id.lottie_red_paper).playAnimation()
                // Stores the packet id as the time view's tag.
                activity.findViewById<TextView>(R.id.tv_red_paper_time).tag = torviLinGrayBean.redPacketInfo?.id
            }
            redPacketTimer = Timer()
            redPacketTimer!!.schedule(RedPacketCountdownTask(torviLinGrayBean, simpleDateFormat, this), 1000L, 1000L)
        }
    }

    /**
     * Adds the fragment for the room game into stickerFrame. Only COMMON_GAME and AUCTION_GAME are
     * handled, and any other game adds nothing. Each call adds a new fragment. The online count is
     * hidden for the standard fragment and shown for auction.
     */
    fun showRoomFragment(roomInfo: RoomInfo) {
        // a(...) adds the fragment to the container, b() commits the transaction
        if (roomInfo.roomGame == "COMMON_GAME") {
            viewBinding.priceText.visibility = View.GONE
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.add(viewBinding.stickerFrame.id, LantaRenStandardFragment())
            transaction.commit()
        } else if (roomInfo.roomGame == "AUCTION_GAME") {
            viewBinding.priceText.visibility = View.VISIBLE
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.add(viewBinding.stickerFrame.id, LantaRenAuctionFragment())
            transaction.commit()
        }
    }

    /**
     * The seat button shows the set-seat text in free mic mode, or for a member in the ordinary
     * position; otherwise it shows the wait number, so role admin with waitNumber 3 shows 3.
     */
    fun showLantaRenOwnerLayout() {
        if (room == null) return
        val positionText = viewBinding.actionText

        if (room!!.roomInfo.micMode == "MIC_MODE_FREEDOM") {
            positionText.text = activity.getString(com.bellenor.coudui.R.string.room_set_seat_button)
        } else if (room!!.selfInfo.role == "member") {
            if (room!!.selfInfo.position == "ordinary") {
                positionText.text = activity.getString(com.bellenor.coudui.R.string.room_set_seat_button)
            } else {
                positionText.text = room!!.roomInfo.waitNumber.toString()
            }
        } else {
            positionText.text = room!!.roomInfo.waitNumber.toString()
        }
    }

    /**
     * The badge hides for 0 or less, shows 7 as 7 and caps 150 at 99+.
     */
    fun updateUnreadCount(count: Int) {
        if (count <= 0) {
            viewBinding.sendText.visibility = View.GONE
        } else {
            val countView = viewBinding.sendText
            if (count > 0) {
                countView.visibility = View.VISIBLE
                countView.text = if (count > 99) "99+" else count.toString()
            } else {
                countView.visibility = View.GONE
            }
        }
    }

    /**
     * Stops all gift playback: the queue is emptied, both players stop and hide, and the pending
     * SVGA load is disposed. giftPlaying is reset, so the next gift starts at once.
     */
    fun releaseAnimations() {
        giftQueue.clear()
        val svgaView = viewBinding.effectTwo
        svgaView.visibility = View.GONE
        // stops the SVGA animation using the view's own clear-after-stop setting
        svgaView.stopAnimation(svgaView.clearsAfterStop)

        viewBinding.animView.visibility = View.GONE
        viewBinding.animView.stopPlay()
        giftAnimDisposable?.dispose()

        giftPlaying = false
    }

    /**
     * Loads the mount SVGA by animKey after disposing any earlier load. On success it shows the
     * SVGA with payload effects, shows the tips overlay only when the tips are not blank, and
     * starts playback. A load error is only printed, and mountAnimating stays unchanged.
     */
    fun showEnterRidingAnim(model: GiftAnimItem) {
        disposeAll(enterRidingDisposable)
        enterRidingDisposable = AnimCache.loadSvgaFromFile(model.animKey)
            .compose { applySchedulers(it) }
            .subscribe(Consumer<SVGAVideoEntity> { entity ->
                mountAnimating = true
                viewBinding.effectOne.visibility = View.VISIBLE
                viewBinding.effectOne.setImageDrawable(SVGADrawable(entity, AnimCache.buildPayloadEffect(model.payloads)))
                val tips = model.tips
                if (tips.isNullOrBlank()) {
                    viewBinding.overlayLayout.visibility = View.GONE
                } else {
                    viewBinding.overlayLayout.visibility = View.VISIBLE
                    viewBinding.overlayText.text = model.tips ?: ""
                }
                viewBinding.effectOne.startAnimation()
            }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Shows the rank icon and binds the item user's avatar as a 24 by 24 dp circle.
     */
    fun showRankAvatar(rankIcon: ImageView, avatarView: SimpleDraweeView, item: RoomRankItem) {
        rankIcon.visibility = View.VISIBLE
        val builder = DraweeImageRequest.Builder()
        builder.setSource(item.user.avatar)
        builder.circle = true
        builder.setWidthInDP(24)
        builder.setHeightInDP(24)
        AvatarBinder.bindAvatar(avatarView, builder.build())
    }

    /**
     * Plays one gift on one of two players. If the SVGA for giftKey is ready, it loads and plays
     * on effectTwo; otherwise a cached gift file plays on animView; with neither, giftPlaying is
     * reset at once. giftFile is looked up before the branch in every case.
     */
    fun showGift(gift: NormalGift) {
        val giftFile = AnimCache.instance.getGiftFile(gift, viewBinding.animView)

        giftPlaying = true
        if (AnimCache.instance.isReady(gift.giftKey)) {
            disposeAll(giftAnimDisposable)
            giftAnimDisposable = AnimCache.loadSvgaFromFile(gift.giftKey)
                .compose { applySchedulers(it) }
                .subscribe(Consumer<SVGAVideoEntity> {
                    viewBinding.effectTwo.visibility = View.VISIBLE
                    viewBinding.effectTwo.setImageDrawable(SVGADrawable(it, AnimCache.buildEffect(gift)))
                    viewBinding.effectTwo.startAnimation()
                    if (gift.isSupplicationGift()) viewBinding.effectTwo.setViewData(gift)
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    giftPlaying = false
                    giftQueue.poll()?.let { next -> showGift(next) }
                })
        } else if (giftFile != null) {
            viewBinding.animView.visibility = View.VISIBLE
            viewBinding.animView.startPlay(giftFile)
        } else {
            // Nothing is available to play, so giftPlaying goes back to false.
            giftPlaying = false
        }
    }

    /**
     * Opens the gift sheet for targetUser, or else for the owner seat's user, which may still be
     * null. When the newPeoplePop flag is set, a RoomBannerTask follows after 500 ms on the main
     * handler.
     */
    fun showGiftStore() {
        val target = targetUser ?: ownerSeat?.user
        ChatroomGiftBottomSheetDialog.showAvRoomGift(activity.supportFragmentManager, roomId, target)
        if (UserExtra.getInstance().extraConfig?.get("newPeoplePop") as? Boolean ?: false) {
            CancellableTask.mainHandler.postDelayed(RoomBannerTask(this), 500L)
        }
    }

    /**
     * When onSeat is true the user takes a seat at the given position, where null passes none;
     * when false the user leaves the seat and position is not used.
     */
    fun setSeat(roomId: String, onSeat: Boolean, position: Int? = null) {
        if (onSeat) {
            RoomData.setSeat(requestTag, roomId, position)
        } else {
            RoomData.downSeat(requestTag, roomId)
        }
    }

    companion object {
        /** The new-user gift entry (RoomClickListener 0): opens the room's gift store. */
        @JvmStatic
        fun handleClick(controller: RoomViewController) {
            controller.showGiftStore()
        }
    }
}
