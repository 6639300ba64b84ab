/*
 * Shows one live room inside a LiveRoomAudienceActivity page, from the pulled stream and IM chat
 * room through seats, gifts and mount animations. onAttach creates the two timers and
 * onViewCreated starts them, pads the top bar for the notch and binds the view-scoped observers.
 * Each onResume fetches room info and asks whether the viewer may join, and liveCanJoinObserver
 * then starts the player and enters the IM room. imStatusObserver reacts to IM login changes and
 * kick-outs, while executeSeat and executeCdn switch the viewer between a seat and the pulled
 * stream. onDestroy reports the leave, releases the player and channel, and exits the IM room
 * before dropping the observers.
 */
package com.obvovik.lanling.feature.live.fragment

import app.media.EntrySpecialEffectsHelper
import android.content.Context
import android.content.res.Resources
import android.media.MediaPlayer
import android.os.Bundle
import android.os.SystemClock
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.Toast
import androidx.lifecycle.Observer
import app.util.applySchedulers
import app.util.setViewTag
import app.util.disposeAll
import app.util.newEvent
import app.util.parseList
import app.util.send
import app.util.setClickListener as setClickAction
import app.util.formatResString as stringOf
import app.ui.common.UserData
import app.core.ToastHelper
import app.util.ElapsedTimer
import app.util.KvStore
import app.config.AnimCache
import app.databinding.LiveRoomLayoutBinding
import app.activity.banner.BannerController2
import app.live.listener.BooleanObserver
import app.live.listener.CoinDialogListener
import app.live.listener.FreeSeatObserver
import app.live.listener.LivePlayerAnimCallback
import app.live.listener.LiveRoomBaseFragment
import app.live.listener.LiveRoomEventHandler
import app.live.listener.LiveRoomMicObserver
import app.live.listener.LiveRoomTipsCallback
import app.live.listener.LiveRoomPlayerListener
import app.live.listener.OnlineUsersClickListener
import app.live.listener.LiveRoomPlayerCallback
import app.live.listener.MessageObserver
import app.live.listener.MountAnimCallback
import app.live.listener.OnlineInfoObserver
import com.obvovik.lanling.feature.family.controller.RawDataMapper
import app.live.listener.SeatLayoutAdjuster
import app.live.listener.StreamStateObserver
import app.live.listener.SvgaAnimCallback
import app.live.listener.RoomInfoCallback
import app.live.room.vm.RoomEntryViewModel
import app.family.gift.anim.GiftAnimItem
import app.font.ApiUrls
import app.im.log.ChatToken
import app.cache.ConversationManager
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.mmkv.MMKV
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.live.InviteUserInfo
import com.obvovik.lanling.event.live.LiveAudienceSeatStatus
import com.obvovik.lanling.event.live.LiveCanJoin
import com.obvovik.lanling.event.live.LiveInviteUserRefuseAttach
import com.obvovik.lanling.event.live.LiveItemInfo
import com.obvovik.lanling.event.live.LiveMicUpdateEvent
import com.obvovik.lanling.event.live.LiveOperateEvent
import com.obvovik.lanling.event.live.LiveRoomInfo
import com.obvovik.lanling.event.live.LiveUpdateRoomType
import com.obvovik.lanling.event.live.ManInSeatKitOutEvent
import com.obvovik.lanling.event.live.RoomErrorEvent
import com.obvovik.lanling.event.live.RoomState
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity
import com.obvovik.lanling.feature.live.vm.LivePlayerViewModel
import com.obvovik.lanling.live.LiveManager
import com.obvovik.lib_av.ExitLiveRoomEvent
import com.bellenor.coudui.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import `in`.srain.cube.request.JsonData
import kotlinx.android.synthetic.main.fragment_live_room_player.*
import unnamed.LiveRoomInfoConsumer

class LiveRoomPlayerFragment : LiveRoomBaseFragment() {
    /**
     * Entry source from the arguments, or empty when absent; the value "system_push" makes several
     * handlers send the invite_dating_system_push event.
     */
    val from: String by lazy { requireArguments().getString("from") ?: "" }
    val index: Int by lazy { requireArguments().getInt("index", 0) }

    /**
     * Inflated once with no parent and kept for the fragment's life, so onCreateView hands back
     * the same root each time the view is recreated.
     */
    val viewBinding: LiveRoomLayoutBinding by lazy {
        LiveRoomLayoutBinding.bind(
            layoutInflater.inflate(
                R.layout.fragment_live_room_player,
                null,
                false
            )
        )
    }

    val itemData: LiveItemInfo by lazy {
        // Throws if the "key_payload" argument is missing or not a LiveItemInfo, because the cast
        // is unchecked for null.
        requireArguments().getSerializable("key_payload") as LiveItemInfo
    }

    /**
     * liveId, pullUrl, imRoomId and type use !! on the payload, so reading any of them throws when
     * that field is null.
     */
    val liveId: Int by lazy { itemData.liveId!! }
    val pullUrl: String by lazy { itemData.rtmpPullUrl!! }
    val imRoomId: String by lazy { itemData.imRoomId!! }
    val type: String by lazy { itemData.type!! }
    /**
     * Most recent stream notice; showNoticeText sets it and hideNetworkTip clears it to empty.
     */
    var lastNotice = ""

    /** The chat id of the room's chat (from the room info); the chat fragment is opened with it. */
    @JvmField
    var roomTypeCache = ""

    val imViewModel: RoomEntryViewModel by lazy { RoomEntryViewModel() }
    val viewModel: LivePlayerViewModel by lazy { LivePlayerViewModel() }
    val coinDialog: CoinShortTipDialog by lazy { CoinShortTipDialog() }
    /**
     * True when the activity's current page is not this fragment's index and the activity was not
     * opened from "outerInviteAttach". It is worked out on first read and cached, and the cast
     * throws if the host is another activity.
     */
    val isViewPagerJoin: Boolean by lazy {
        (activity as LiveRoomAudienceActivity).currentIndex() != index
                && (activity as LiveRoomAudienceActivity).from != "outerInviteAttach"
    }
    val entrySpecialEffectsHelper by lazy { EntrySpecialEffectsHelper() }

    /**
     * One shared tag object, used for the invite refuse request.
     */
    val requestTag = Any()
    var isGiftAnimPlaying: Boolean = false
    /**
     * Gifts that wait while isGiftAnimPlaying is true; a failed SVGA load polls the next one from
     * here.
     */
    val giftQueue: Queue<NormalGift> = LinkedBlockingQueue()
    var giftAnimDisposable: Disposable? = null
    /**
     * maximizeTimer counts time on screen and is paused in onStop; totalTimer keeps running, and
     * leaveImRoom reports total minus maximize as minimized time.
     */
    var maximizeTimer: ElapsedTimer? = null
    var totalTimer: ElapsedTimer? = null
    val ridingQueue: Queue<GiftAnimItem> = LinkedBlockingQueue()
    var isMountAnimPlaying = false
    var ridingAnimDisposable: Disposable? = null
    /**
     * Top padding of liveTop before any notch padding, kept so that a recreated view does not add
     * the notch height twice.
     */
    private var liveTopBaseTop: Int? = null
    /**
     * Three states: null until the first seat or CDN switch, true once seated, false after
     * executeCdn; executeSeat and executeCdn read it as a guard.
     */
    var inSeat: Boolean? = null
    var isLoaded = false
    var applyStatus: String? = null
    var mediaPlayer: MediaPlayer? = null
    var paused = false
    var isOnSeat = false
    var bannerView: BannerController2? = null
    var timerDisposable: Disposable? = null

    /**
     * Pair of room and status, where only the second value (the status) is read. If no current IM
     * room id is set, the observer returns before lastImStatus is updated.
     */
    private val imStatusObserver = Observer<Pair<String, String>> {
        val currentImRoomId =
            imViewModel.currentImRoomId.value ?: return@Observer
        when (it.second) {
            "disconnected", "unknown" -> {
                // The poor-network tip and toast show only on a change away from "logined". For
                // example, logined then disconnected shows them, while disconnected then unknown
                // does not, because lastImStatus is already "disconnected".
                if (imViewModel.lastImStatus == "logined") {
                    viewBinding.layoutLoading.showTips("客官你当前网络不好哟～")
                    ToastHelper.getInstance().show("当前网络不佳，请检查网络后重试", true)
                    if (from == "system_push") {
                        val event = newEvent("invite_dating_system_push")
                        event.put("av_studio", "false4")
                        event.put("studio_id", liveId.toLong())
                        event.send()
                    }
                }
            }

            "be_kicked_out" -> {
                showKickOutToast("您已被主播移出直播间", currentImRoomId)
                if (from == "system_push") {
                    val event = newEvent("invite_dating_system_push")
                    event.put("av_studio", "false4")
                    event.put("studio_id", liveId.toLong())
                    event.send()
                }
                // For a seated viewer, a sticky kick-out event carrying the owner id is posted,
                // but not while the matchmaker review dialog is showing.
                if (isOnSeat && !MatchmakerReviewsBottomDialog.isShowing) {
                    ManInSeatKitOutEvent(itemData.ownerId.toString()).postSticky()
                }
            }

            "server_kick_out" -> {
                showKickOutToast("当前直播已关闭，换个主播试试吧~", currentImRoomId)
                if (isOnSeat && !MatchmakerReviewsBottomDialog.isShowing) {
                    ManInSeatKitOutEvent(itemData.ownerId.toString()).postSticky()
                }
                if (from == "system_push") {
                    val event = newEvent("invite_dating_system_push")
                    event.put("av_studio", "false4")
                    event.put("studio_id", liveId.toLong())
                    event.send()
                }
            }

            "logined" -> {
                // On login the loading layer goes away and the chat token for the room is entered;
                // any status not listed here exits it.
                hideLoading()
                ConversationManager.instance.enterRoom(ChatToken.create(currentImRoomId))
            }

            else -> ConversationManager.instance.exitRoom(ChatToken.create(currentImRoomId))
        }
        // Stored last, so the next event compares against this one.
        imViewModel.lastImStatus = it.second
    }

    private val onlineObserver: Observer<Boolean> = StateChangeObserver(1, this)

    /**
     * Checks the cases in order and runs the first that matches. A viewer in the current page with
     * result and play true starts playing. A pager join to a privacy room shows the exclusive
     * notice, and a public room with play true starts playing even on a pager join. Otherwise play
     * false shows the ended notice, and a null play with a false result changes nothing.
     */
    private var liveCanJoinObserver = Observer<LiveCanJoin> {
        if (it == null) return@Observer

        "liveCanJoinObserver $liveId $it"
        val isVisible =
            it.result == true && !isViewPagerJoin && it.play == true
        val isPrivateAndPlay =
            it.result == true && it.liveInfo?.tag == "ROOM_TAG_PUBLIC" && it.play == true
        val isViewPagerPrivate =
            it.result == true && isViewPagerJoin && it.liveInfo?.tag == "ROOM_TAG_PRIVACY"

        when {
            isVisible -> {
                live_error.visibility = View.GONE
                if (it.liveInfo?.tag == "ROOM_TAG_PRIVACY") {
                    context?.let { context ->
                        Glide.with(context).load(it.url).into(viewBinding.ivLiveRoomBg)
                    }
                } else {
                    viewBinding.ivLiveRoomBg.setImageResource(R.color.colorTransparent)
                }
                RoomErrorEvent(RoomState.NORMAL.state).post()
                // The player is released before initPlayer, so a second join result for the same
                // room restarts the stream instead of stacking two players; nothing runs once
                // detached from a context.
                context?.let { context ->
                    viewModel.releasePlayer()
                    viewModel.initPlayer(context, viewBinding.liveTexture, pullUrl, liveId)
                    viewModel.startPlay()
                    imViewModel.enterImRoom(imRoomId)
                }
            }

            isViewPagerPrivate -> {
                live_error.visibility = View.VISIBLE
                viewBinding.liveError.tvExclusiveTip.text = "·红娘已转专属房间，暂不能围观·"
                RoomErrorEvent(RoomState.EXCLUSIVE.state).post()
            }

            isPrivateAndPlay -> {
                live_error.visibility = View.GONE
                if (it.liveInfo?.tag == "ROOM_TAG_PRIVACY") {
                    context?.let { context ->
                        Glide.with(context).load(it.url).into(viewBinding.ivLiveRoomBg)
                    }
                } else {
                    viewBinding.ivLiveRoomBg.setImageResource(R.color.colorTransparent)
                }
                RoomErrorEvent(RoomState.NORMAL.state).post()
                context?.let { context ->
                    viewModel.releasePlayer()
                    viewModel.initPlayer(context, viewBinding.liveTexture, pullUrl, liveId)
                    viewModel.startPlay()
                    imViewModel.enterImRoom(imRoomId)
                }
            }

            // This branch is reached only after the cases above fail. So with result true, play
            // false and a pager privacy join, the exclusive notice wins over the ended notice.
            it.play == false -> {
                live_error.visibility = View.VISIBLE
                viewBinding.liveError.tvExclusiveTip.text = "·本次相亲结束·"
                RoomErrorEvent(RoomState.CLOSE.state).post()
                if (from == "system_push") {
                    val event = newEvent("invite_dating_system_push")
                    event.put("av_studio", "false4")
                    event.put("studio_id", liveId.toLong())
                    event.send()
                }
            }
        }

    }

    /**
     * Female users always get the fixed tip. For others, freeTime 3 shows the free-time text with
     * 3, and 0 or a negative value shows the pay text.
     */
    fun updateUpMicTime(freeTime: Int) {
        val user: User = UserData.getInstance().user
        if (user.isFemale()) {
            viewBinding.tvUpMicTime.text = stringOf(R.string.live_room_female_up_mic_tip)
        } else {
            viewBinding.tvUpMicTime.text =
                if (freeTime > 0) stringOf(R.string.live_room_free_up_mic_time, freeTime)
                else stringOf(R.string.live_room_pay_much_coin)
        }
    }

    fun updateRedPackageInfo(info: String) {
    }

    fun hideLoading() {
        val loadingView = viewBinding.layoutLoading
        // Visibility is written only when it changes, so calling this often does not touch the
        // view again.
        if (loadingView.visibility != View.GONE) {
            loadingView.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fresh timers are created on every attach; onViewCreated starts them.
        maximizeTimer = ElapsedTimer(context)
        totalTimer = ElapsedTimer(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return viewBinding.root
    }

    override fun onDestroy() {
        // The up-mic countdown is stopped first, while the binding's views are still reachable.
        hideUpMicTimer()
        super.onDestroy()
        // The leave request is sent with only liveId, and its response is not handled here.
        val request = JsonEventRequest(Any(), BaseJsonEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.LIVE_LEAVE_URL)
        requestData.addQueryData("liveId", liveId)
        request.enqueue()
        // The RTC callback that onViewCreated added is removed before the channel is left.
        LiveManager.instance.removeCallback(viewModel.rtcCallback)
        viewModel.leaveChannel()
        viewBinding.liveTexture.releaseSurface()
        viewModel.releasePlayer()
        // leaveImRoom reads both timers before pausing them, so the exit event gets this session's
        // times.
        leaveImRoom()
        // The forever observers from onResume outlive the view and must be removed by hand, unlike
        // the viewLifecycleOwner ones.
        removeObservers()
        bannerView?.release()
        giftAnimDisposable?.dispose()
        ridingAnimDisposable?.dispose()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        this.paused = true
    }

    override fun onResume() {
        super.onResume()

        // Resume the foreground timer, moving its base forward by the paused span
        val timer = maximizeTimer
        // Worked example: with base 1000, a pause at 6000 (5 s shown) and a resume at 9000, the
        // new base is 9000 + 1000 − 6000 = 4000, so the display carries on from 5 s.
        if (timer != null && !timer.running) {
            timer.running = true
            val chronometer: Chronometer = timer.chronometer
            val base = chronometer.base
            chronometer.base = SystemClock.elapsedRealtime() + base - timer.pauseTime
            timer.chronometer.start()
        }
        // Room info is fetched again on every resume.
        viewModel.getLiveInfo(liveId, type)
        // These observers are registered on every resume but removed only in onDestroy. LiveData
        // skips an observeForever call for an observer that is already registered forever.
        viewModel.liveCanJoin.observeForever(this.liveCanJoinObserver)
        viewModel.onlineState.observeForever(this.onlineObserver)
        imViewModel.imLoginStatus.observeForever(this.imStatusObserver)
        LiveUpdateRoomType(type).post()
        viewModel.livePlayer?.setMute(false)
        // The canJoin result reaches liveCanJoinObserver, which decides whether to start the
        // player.
        viewModel.canJoin(liveId)
        updateSeatGroup()
        paused = false
    }

    override fun onStop() {
        super.onStop()
        // The player is told the activity stopped and is muted; onResume unmutes it.
        viewModel.livePlayer?.onActivityStop(true)
        viewModel.livePlayer?.setMute(true)

        // Only the on-screen timer is paused here, so time in the background adds to totalTimer
        // alone.
        maximizeTimer?.pause()

        mediaPlayer?.pause()
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        // The player is released and then set to null, so the safe calls in a later onStop do
        // nothing.
        mediaPlayer?.release()
        mediaPlayer?.setOnPreparedListener(null)
        mediaPlayer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resolve the room arguments up front
        liveId
        // If a payload field is null, the !! in the lazy getter throws here, before the timers
        // start or any listener is bound.
        imRoomId
        pullUrl
        maximizeTimer?.start()
        totalTimer?.start()
        pendingId = liveId

        val mmkv: MMKV = KvStore.MmkvFactory.getDefaultKv()
        val identifier =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        // A notch height stored in MMKV takes priority. Otherwise the system status bar height is
        // used, or 0 when the platform has no such dimension.
        val notchHeight = mmkv.getInt(
            "key_notch_height",
            if (identifier > 0) {
                Resources.getSystem().getDimensionPixelSize(identifier)
            } else {
                0
            }
        )
        val binding = viewBinding
        // The notch height is added to the top padding the view first had, so a view created
        // again on the same binding keeps the same padding.
        val baseTop = liveTopBaseTop ?: viewBinding.liveTop.paddingTop
        liveTopBaseTop = baseTop
        binding.liveTop.setPaddingRelative(
            0,
            baseTop + notchHeight,
            0,
            0
        )
        viewBinding.liveTop.setLiveType(type)
        // Every callback gets this fragment and the same notchHeight.
        binding.liveTop.setClickListeners(
            LiveRoomTipsCallback(this, notchHeight),
            LiveRoomPlayerListener(this, notchHeight),
            OnlineUsersClickListener(this, notchHeight),
            LiveRoomPlayerCallback(this, notchHeight)
        )
        coinDialog.listener = CoinDialogListener(this, notchHeight)
        binding.svgaAnimationView.setCallback(SvgaAnimCallback(this, notchHeight))
        binding.vapAnimationView.setAnimListener(LivePlayerAnimCallback(this, notchHeight))
        val mountView = binding.svgaAnimationMount
        mountView.setCallback(MountAnimCallback(mountView, this, notchHeight))
        // The list of activity banners comes from the remote config key
        // features.activities.liveRoomChat.
        val activityList = parseList(
            JsonData.create(
                RemoteConfigClient.getInstance().config.json
                    .optString("features.activities.liveRoomChat", "")
            ), RawDataMapper
        )
        val banner = bannerView
        // The controller is built once per fragment. When the view is recreated, the existing
        // controller is only re-filtered with the new list.
        if (banner == null) {
            this.bannerView =
                BannerController2(
                    activity,
                    viewBinding.activityBannerLayout.root,
                    activityList,
                    "liveRoom",
                    null,
                    liveId.toString()
                )
        } else {
            banner.filterByPermission(activityList)
        }
        this.bannerView?.refresh()
        // Ties app event bus messages to this fragment through LiveRoomEventHandler.
        AppEventBus.bindContainerAndHandler(this, LiveRoomEventHandler(this))
        val manager = LiveManager.instance
        val callback = viewModel.rtcCallback
        // This callback is added through callbacks.addCallback and removed in onDestroy through
        // removeCallback.
        manager.callbacks.addCallback(callback)
        // These observers use viewLifecycleOwner, so LiveData drops them when the view is
        // destroyed.
        viewModel.onlineInfo.observe(viewLifecycleOwner, OnlineInfoObserver(this))
        viewModel.followed.observe(viewLifecycleOwner, BooleanObserver(this))
        // The same LiveData gets two LiveRoomInfoConsumer observers, with the arguments 0 and 1.
        viewModel.liveRoomInfo.observe(viewLifecycleOwner, LiveRoomInfoConsumer<LiveRoomInfo>(0, this))
        viewModel.liveRoomInfo.observe(viewLifecycleOwner, LiveRoomInfoConsumer<LiveRoomInfo>(1, this))
        viewModel.freeSeat.observe(viewLifecycleOwner, FreeSeatObserver(this))
        viewModel.streamState.observe(viewLifecycleOwner, StreamStateObserver(this))
        viewModel.message.observe(viewLifecycleOwner, MessageObserver(this))
        imViewModel.micInfo.observe(viewLifecycleOwner, LiveRoomMicObserver(this))
        updateSeatGroup()
        setupLiveComponent()
    }

    private fun setupLiveComponent() {
        viewBinding.apply {
            // Only official rooms change the anchor seat background; both audience seats always
            // get their default backgrounds.
            if (itemData.isOfficialRoom == true) {
                seatViewAnchor.setBg(R.drawable.icon_live_room_hn_seat_default)
            }
            seatViewAudienceLeft.setBg(R.drawable.icon_live_room_male_seat_default)
            seatViewAudienceRight.setBg(R.drawable.icon_live_room_female_seat_default)
            // The apply and apply-list buttons share one listener, and both seat handlers wrap
            // that same listener.
            val applyClick = MicClickListener(this, this@LiveRoomPlayerFragment)
            viewBinding.layoutApply.setClickAction(applyClick)
            viewBinding.layoutApplyList.setClickAction(applyClick)
            seatViewAudienceLeft.viewBinding.ivBg.setClickAction(SeatLeftClickHandler(this, applyClick))
            seatViewAudienceRight.viewBinding.ivBg.setClickAction(SeatRightClickHandler(this, applyClick))
            viewBinding.liveError.back.setClickAction(OperateEventHandler)
            viewBinding.liveError.imgAvatar.setClickAction(NoOpClickHandler)
            live_error.setClickAction(NoOpClickHandler2)
            viewBinding.imgBlindProcessIcon.setClickAction(GiftClickListener(this@LiveRoomPlayerFragment))
        }
    }

    /** Adds the room's chat (LiveChatFragment) for the IM room chatRoomId. */
    fun loadFragments(chatRoomId: String) {
        loadChatFragment(this, chatRoomId)
    }

    /** Runs once the chat fragment is added: fetches the chat room's info for the top bar. */
    fun onRoomStateChanged(chatRoomId: String) {
        imViewModel.fetchRoomInfo2(chatRoomId, RoomInfoCallback(this))
    }

    fun leaveImRoom() {
        val currentImRoomId = imViewModel.currentImRoomId.value
        // Nothing is sent or exited when there is no current room id or it is blank.
        if (currentImRoomId != null && !currentImRoomId.isBlank()) {
            val event = newEvent("av_studio_exit2")
            event.put("user_type", "user")
            event.put("studio_id", liveId)
            event.put("studio_type", if (type == "ROOM_TYPE_STUDIO") "studio" else "dating")
            event.put("from", from)
            event.put("maximize", maximizeTimer?.elapsedTime() ?: 0L)
            // Minimized time is total minus maximized. For example, 120 total and 90 maximized
            // report 30.
            event.put(
                "minimize",
                (totalTimer?.elapsedTime() ?: 0L) - (maximizeTimer?.elapsedTime() ?: 0L)
            )
            event.send()
            maximizeTimer?.pause()
            totalTimer?.pause()
            imViewModel.exitImRoom(currentImRoomId)
            ConversationManager.instance.exitRoom(ChatToken.create(currentImRoomId))
        }
    }

    fun hideUpMicTimer() {
        viewBinding.tvTimer.visibility = View.GONE
        // Disposing the countdown subscription keeps it from ticking on the hidden view.
        timerDisposable?.dispose()
    }

    fun removeObservers() {
        viewModel.liveCanJoin.removeObserver(this.liveCanJoinObserver)
        viewModel.onlineState.removeObserver(this.onlineObserver)
        imViewModel.imLoginStatus.removeObserver(this.imStatusObserver)

        // The observers are removed first, so these null writes reach none of them;
        // liveCanJoinObserver also ignores null values.
        viewModel.closeState.value = null
        viewModel.liveCanJoin.value = null
        viewModel.onlineState.value = null
    }

    /**
     * inSeat starts as null, so the first call runs the reset (seat users cleared only if he sat). Only an explicit false is
     * ignored. That makes repeated CDN switches after the first one a no-op.
     */
    fun executeCdn(cdn: String?) {
        "executeCdn inSeat:$inSeat, $cdn"
        if (this.inSeat == false) {
            return
        }
        val wasSeated = this.inSeat == true
        this.inSeat = false
        // The seat status is posted and the channel left, and then the texture is shown again for
        // the pulled stream.
        LiveAudienceSeatStatus(false).post()
        viewModel.leaveChannel()
        viewBinding.liveTexture.visibility = View.VISIBLE

        // The player restarts only through the canJoin result in liveCanJoinObserver; it is not
        // restarted directly here.
        viewModel.canJoin(liveId)

        val layout = viewBinding
        if (wasSeated) { // a viewer who never sat keeps the seats' users the room's info bound
            layout.seatViewAnchor.reset()
            layout.seatViewAudienceLeft.reset()
            layout.seatViewAudienceRight.reset()
        }
        LiveMicUpdateEvent(false, false).post()

        // In attach rooms the apply button comes back and the apply list is hidden.
        if (type == "ROOM_TYPE_ATTACH") {
            viewBinding.layoutApply.visibility = View.VISIBLE
            viewBinding.layoutApplyList.visibility = View.GONE
        }
    }

    fun executeSeat() {
        "executeSeat inSeat:$inSeat"
        // Repeated calls while seated do nothing; the first call, or one after executeCdn, stops
        // and releases the pulled stream and hides its texture.
        if (inSeat != true) {
            inSeat = true
            LiveAudienceSeatStatus(true).post()
            viewModel.livePlayer?.stop()
            viewModel.releasePlayer()
            viewBinding.liveTexture.visibility = View.GONE
            LiveMicUpdateEvent(true, false).post()
            viewBinding.layoutApply.visibility = View.GONE
        }
    }

    fun exitLiveRoom(canWindowlize: Boolean) {
        // Posts an operate event with code 0 and the can_windowlize flag.
        LiveOperateEvent(
            0, Bundle().apply {
                putBoolean("can_windowlize", canWindowlize)
            }).post()

        val event = newEvent("av_studio_exit")
        // The type is "exclusive" only when the last join result has the privacy tag, and "open"
        // in every other case, including when there is no result.
        event.put(
            "type",
            if (viewModel.liveCanJoin.value?.liveInfo?.tag == "ROOM_TAG_PRIVACY") "exclusive" else "open"
        )
        event.send()
    }

    fun updateApplyStatus(status: String?) {
        // The raw status is stored even when it is null or unknown.
        this.applyStatus = status
        if (status != null) {
            when (status) {
                "ordinary" -> {
                    viewBinding.layoutApply.visibility = View.VISIBLE
                    viewBinding.layoutApplyList.visibility = View.GONE
                    return
                }

                "liveAttach" -> {
                    viewBinding.layoutApply.visibility = View.GONE
                    viewBinding.layoutApplyList.visibility = View.VISIBLE
                    viewBinding.tvApplyStatus.text = "已上麦"
                    return
                }

                "waitQueue" -> {
                    viewBinding.layoutApply.visibility = View.GONE
                    viewBinding.layoutApplyList.visibility = View.VISIBLE
                    viewBinding.tvApplyStatus.text = "已申请"
                    // A system-push entry that reaches the wait queue also logs if_agree false.
                    if (from == "system_push") {
                        val event = newEvent("invite_dating_system_push")
                        event.put("if_agree", false)
                        event.put("studio_id", liveId.toLong())
                        event.send()
                    }
                    return
                }
            }
        }
        // A null or unlisted status gets the same layout as "ordinary".
        viewBinding.layoutApply.visibility = View.VISIBLE
        viewBinding.layoutApplyList.visibility = View.GONE
    }

    fun updateSeatGroup() {
        // Only attach rooms show the seat group, with its layout fixed after the next pass. Other
        // rooms make it INVISIBLE, which keeps its space in the layout.
        if (type == "ROOM_TYPE_ATTACH") {
            val binding = viewBinding
            binding.seatViewAnchor.post(SeatLayoutAdjuster(binding))
            viewBinding.groupSeat.visibility = View.VISIBLE
            // Texture layout is posted so that it runs on the UI thread after the current pass;
            // the task gets 0 for attach rooms and 1 for the rest.
            viewBinding.liveTexture.post(TextureLayoutTask(0, this))
        } else {
            viewBinding.groupSeat.visibility = View.INVISIBLE
            viewBinding.liveTexture.post(TextureLayoutTask(1, this))
        }
    }

    fun clearAnimations() {
        // The queue is cleared first so that no waiting gift starts while the views are being
        // stopped.
        giftQueue.clear()
        viewBinding.svgaAnimationView.visibility = View.GONE
        val svgaView = viewBinding.svgaAnimationView
        svgaView.stopAnimation(svgaView.clearsAfterStop)
        viewBinding.vapAnimationView.visibility = View.GONE
        viewBinding.vapAnimationView.stopPlay()
        giftAnimDisposable?.dispose()
        // The flag is reset by hand because disposing the load cancels any callback that would
        // have reset it.
        isGiftAnimPlaying = false
    }

    fun showKickOutToast(message: String, currentImRoomId: String) {
        Toast.makeText(
            activity, message, Toast.LENGTH_SHORT
        ).show()

        // The chat token is exited and ExitLiveRoomEvent is posted right after the toast is shown.
        ConversationManager.instance.exitRoom(ChatToken.create(currentImRoomId))
        ExitLiveRoomEvent().post()
    }

    fun playRidingAnimation(model: GiftAnimItem) {
        // This disposes an earlier riding load, not the gift load.
        disposeAll(ridingAnimDisposable)
        ridingAnimDisposable = AnimCache.loadSvga(model.animKey)
            .compose { applySchedulers(it) }
            .subscribe(Consumer<SVGAVideoEntity> { entity ->
                isMountAnimPlaying = true
                viewBinding.svgaAnimationMount.visibility = View.VISIBLE
                val dynamicEntity = AnimCache.dynamicEntity(model.payloads)
                viewBinding.svgaAnimationMount.setImageDrawable(SVGADrawable(entity, dynamicEntity))
                val tips: Spanned? = model.tips
                // A null or blank tip hides the tips layout, so it does not show text left over
                // from an earlier mount.
                if (tips == null || tips.isBlank()) {
                    viewBinding.tipsLayout.visibility = View.GONE
                } else {
                    viewBinding.tipsLayout.visibility = View.VISIBLE
                    viewBinding.tipsText.text = model.tips ?: ""
                }
                viewBinding.svgaAnimationMount.startAnimation()
            }, StackTraceLogger2)
    }

    fun showLoading(text: String) {
        viewBinding.layoutLoading.showTips(text)
    }

    /** Shows a stream notice (e.g. a network problem) over the room; the last one is kept. */
    fun showNoticeText(text: String) {
        lastNotice = text
        showLoading(text)
    }

    /** Takes the network notice away again. */
    fun hideNetworkTip() {
        lastNotice = ""
        hideLoading()
    }

    fun playGiftAnimation(gift: NormalGift) {
        // The VAP file is looked up even when the gift turns out to be an SVGA gift.
        val vapFile: File? = AnimCache.instance.vapFile(gift, viewBinding.vapAnimationView)
        // The flag is set before the asynchronous load. It is cleared again when the gift has
        // neither an SVGA key nor a VAP file, or when the SVGA load fails.
        isGiftAnimPlaying = true
        // SVGA takes priority when a gift has both an SVGA key and a VAP file.
        if (AnimCache.instance.isSvgaGift(gift.giftKey)) {
            // Replaces any earlier gift load; a load still in flight is cancelled.
            disposeAll(giftAnimDisposable)
            giftAnimDisposable = AnimCache.loadSvga(gift.giftKey)
                .compose { applySchedulers(it) }
                .subscribe(Consumer<SVGAVideoEntity> { entity ->
                    viewBinding.svgaAnimationView.visibility = View.VISIBLE
                    val dynamicEntity = AnimCache.dynamicEntity(gift)
                    viewBinding.svgaAnimationView.setImageDrawable(SVGADrawable(entity, dynamicEntity))
                    viewBinding.svgaAnimationView.startAnimation()
                    // Only supplication gifts are tagged on the view, where the SVGA callback can
                    // read them.
                    if (gift.isSupplicationGift()) {
                        viewBinding.svgaAnimationView.setViewTag(gift)
                    }
                }, Consumer<Throwable> {
                    StackTraceLogger.accept(it)
                    isGiftAnimPlaying = false
                    // After a failure the next queued gift is played at once, so one bad gift does
                    // not stall the queue.
                    giftQueue.poll()?.let { next -> playGiftAnimation(next) }
                })
        } else if (vapFile != null) {
            viewBinding.vapAnimationView.visibility = View.VISIBLE
            viewBinding.vapAnimationView.startPlay(vapFile)
        } else {
            isGiftAnimPlaying = false
        }
    }

    fun showInviteDialog(info: InviteUserInfo, inviteFrom: String) {
        val event = newEvent("invite_dating_popover_received")
        event.put("from", "inside")
        event.put("studio_id", liveId.toString())
        event.put("dating_type", "open")
        event.send()

        val fm = this.parentFragmentManager

        InviteBlindDateDialog.show(fm, info, object : InviteBlindDateDialog.InviteClickListener {
            override fun onAgree() {
                // "inside" or "systemInviteUser" give "inviteAttach", and any other source gives
                // "hugAttach"; for example, "push" gives "hugAttach".
                val attachType =
                    if (inviteFrom != "inside" && inviteFrom != "systemInviteUser") "hugAttach" else "inviteAttach"
                viewModel.applyAttach(liveId, inviteFrom, attachType)
            }

            override fun onRefuse() {
                val fragment = this@LiveRoomPlayerFragment
                val tag = fragment.requestTag
                val liveIdText = fragment.liveId.toString()
                // The refuse request carries the shared requestTag and sends liveId as text along
                // with the invite source.
                val request = JsonEventRequest(tag, LiveInviteUserRefuseAttach::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.LIVE_INVITE_USER_REFUSE_ATTACH_URL)
                requestData.addQueryData("liveId", liveIdText)
                requestData.addQueryData("from", inviteFrom)
                request.enqueue()
            }
        }, false)
    }

    fun showSvgaOverlay(animKey: String, payloads: List<Gift.Payload>?) {
        // Does nothing when the fragment has no context. Each call adds its own SVGAImageView to
        // auctionAnimLayout, and a null payload list becomes empty.
        context?.let { context ->
            val svgaView = SVGAImageView(context)
            viewBinding.auctionAnimLayout.addView(svgaView)
            svgaView.setCallback(SvgaCallback(svgaView, this, animKey, payloads.orEmpty()))

            AnimCache.loadSvga(animKey).subscribe(
                SvgaLoadConsumer(svgaView, this, animKey, payloads.orEmpty()),
                Consumer<Throwable> {
                    // A failed load removes every view in auctionAnimLayout, including overlays
                    // that other calls are still playing.
                    viewBinding.auctionAnimLayout.removeAllViews()
                })
        }

    }

}
