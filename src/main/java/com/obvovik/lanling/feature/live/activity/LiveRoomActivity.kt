/*
 * Runs the host side of a live room: it inflates and checks the layout, asks for the RTC
 * permissions, and only once they are granted reads the room id and type from the intent, wires
 * click handlers and subscribes observer objects to the two view models. A liveId of -1 keeps the
 * screen in anchor preview mode, and setPreviewMode(false) switches to the live layout, which
 * differs between ATTACH rooms and the others. Gift and mount animations load SVGA data from
 * AnimCache through RxJava, and each load's Disposable is kept in a field so a newer load or
 * teardown can cancel it. Teardown happens in onStop, which releases media and the timer, and in
 * onDestroy, which detaches RTC, leaves the IM room, logs the exit and stops animations.
 */
package com.obvovik.lanling.feature.live.activity

import com.obvovik.lanling.feature.permission.Task
import android.content.res.Resources
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.faceunity.nama.ui.FaceUnityView
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.live.CanChangeLiveTag
import com.obvovik.lanling.event.live.ChangeLiveTag
import com.obvovik.lanling.event.live.LiveUpdateRoomType
import com.obvovik.lanling.event.live.OwnerBrightMatchEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.live.fragment.LiveBottomInputFragment
import com.obvovik.lanling.feature.live.fragment.LiveChatFragment
import com.obvovik.lanling.feature.live.fragment.LiveInviteUsesDialog
import com.obvovik.lanling.feature.live.fragment.LiveMicUsersDialog
import com.obvovik.lanling.feature.live.fragment.LiveNoTitleTipDialog
import com.obvovik.lanling.feature.live.view.LiveAnchorPreview
import com.obvovik.lanling.feature.live.view.LiveLoadingView
import com.obvovik.lanling.feature.live.view.LiveSeatView
import com.obvovik.lanling.feature.live.view.LiveTopView
import com.obvovik.lanling.feature.live.vm.LiveRoomViewModel
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.live.LiveManager
import com.netease.lava.nertc.sdk.NERtc
import com.obvovik.lanling.util.KeyboardChangeListener
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R

import app.family.gift.anim.GiftAnimItem
import app.live.room.StickerPresets
import app.live.gift.animation.SeatViewLayoutUpdater
import com.obvovik.lanling.feature.family.controller.RawDataMapper
import app.live.gift.animation.UrlOpenSubscriber
import app.live.gift.animation.PairStateHandler
import app.live.gift.animation.UserLivesInfoHandler
import app.live.gift.animation.LiveRoomInfoHandler
import app.live.gift.animation.LiveOpenObserver
import app.live.gift.animation.LiveOnlineObserver
import app.live.gift.animation.LiveNameObserver
import app.live.gift.animation.LiveTagObserver
import app.live.gift.animation.LiveRoomEventHandler
import app.live.gift.animation.ImStatusObserver
import app.live.gift.animation.LiveEnterObserver
import app.live.gift.animation.VideoPreviewObserver
import app.live.gift.animation.FinishObserver
import app.live.gift.animation.PushStreamObserver
import app.live.gift.animation.CloseRoomObserver
import app.live.gift.animation.MountAnimListener
import app.live.gift.animation.SvgaAnimationCallback
import app.live.gift.animation.VapAnimationCallback
import app.live.room.vm.RoomEntryViewModel
import app.activity.banner.BannerController2
import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import app.config.AnimCache
import app.databinding.LiveRoomBinding
import app.databinding.TabPagerBinding2
import app.media.EntrySpecialEffectsHelper
import app.util.KvStore
import app.util.ElapsedTimer
import app.im.log.ChatToken
import app.cache.ConversationManager
import app.util.ViewUtils
import app.ui.statusbar.StatusBarHelper
import app.core.ToastHelper
import app.analytics.EventLogger
import app.analytics.Analytics
import unnamed.LiveRoomClickListener

import `in`.srain.cube.request.JsonData

import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

import kotlinx.android.synthetic.main.activity_live_room.tvTimer
import kotlinx.coroutines.launch

class LiveRoomActivity : ToolbarActivity() {
    /**
     * Built reflectively from the no-arg constructor on first access rather than through a
     * ViewModelProvider, so it lives only as long as this activity object; reflection failures are
     * rethrown wrapped in RuntimeException.
     */
    val imViewModel: RoomEntryViewModel by lazy {
        try {
            RoomEntryViewModel::class.java.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of " + RoomEntryViewModel::class.java, e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of " + RoomEntryViewModel::class.java, e)
        }
    }
    /**
     * Created the same reflective way; it is the view model whose LiveData the observers in
     * initViews watch and whose close and leave calls the exit dialog makes.
     */
    val viewModel: LiveRoomViewModel by lazy {
        try {
            LiveRoomViewModel::class.java.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of " + LiveRoomViewModel::class.java, e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of " + LiveRoomViewModel::class.java, e)
        }
    }
    val entrySpecialEffectsHelper: EntrySpecialEffectsHelper by lazy { EntrySpecialEffectsHelper() }
    /**
     * Only created in setPreviewMode(false) for ROOM_TYPE_ATTACH rooms, so it stays null for other
     * room types; onDestroy releases it through a safe call.
     */
    var activityBannerController: BannerController2? = null
    /**
     * A single identity object passed as the tag to every JsonEventRequest started from this
     * screen.
     */
    val requestTag = Any()
    /**
     * -1 means no room id was given: the screen stays in preview mode, and getTagBack,
     * closeLiveRoom and the exit log are all skipped.
     */
    var liveId = -1
    /**
     * Compared against ROOM_TYPE_STUDIO and ROOM_TYPE_ATTACH to pick the layout, mic state, log
     * labels and visible controls; overwritten from the intent in initViews.
     */
    var roomType: String = "ROOM_TYPE_STUDIO"
    /**
     * Passed unchanged to LiveChatFragment.newInstance together with the chat room id.
     */
    var chatSessionId: String = ""

    // Inflates the layout and looks up every required child view, failing on the first missing one.
    val viewBinding: LiveRoomBinding by lazy {
        // Inflated with a null parent; the root is attached later by setContentView in
        // onCreateSafelyAfterAppFinishInit, so this lazy block runs on that first access.
        val view = layoutInflater.inflate(R.layout.activity_live_room, null, false)
        val activityBannerLayout = view.findViewById<View>(R.id.activity_banner_layout)
            ?: throw NullPointerException("Missing required view with ID: activityBannerLayout")
        // The banner sub-layout gets its own binding; its root is what BannerController2 later
        // receives as the banner container.
        val bannerBinding = TabPagerBinding2.bind(activityBannerLayout)
        val allChannelMessagesLayout = view.findViewById<LinearLayout>(R.id.all_channel_messages_layout)
            ?: throw NullPointerException("Missing required view with ID: allChannelMessagesLayout")
        val auctionAnimLayout = view.findViewById<FrameLayout>(R.id.auctionAnimLayout)
            ?: throw NullPointerException("Missing required view with ID: auctionAnimLayout")
        val avRoomBarrageLevelLayout = view.findViewById<LinearLayout>(R.id.av_room_barrage_level_layout)
            ?: throw NullPointerException("Missing required view with ID: avRoomBarrageLevelLayout")
        val containerChat = view.findViewById<FrameLayout>(R.id.container_chat)
            ?: throw NullPointerException("Missing required view with ID: containerChat")
        val faceUnityView = view.findViewById<FaceUnityView>(R.id.face_unity_view)
            ?: throw NullPointerException("Missing required view with ID: faceUnityView")
        val groupBlindDate = view.findViewById<Group>(R.id.groupBlindDate)
            ?: throw NullPointerException("Missing required view with ID: groupBlindDate")
        val groupSeat = view.findViewById<Group>(R.id.group_seat)
            ?: throw NullPointerException("Missing required view with ID: groupSeat")
        val imgBlindProcess = view.findViewById<ImageView>(R.id.imgBlindProcess)
            ?: throw NullPointerException("Missing required view with ID: imgBlindProcess")
        val imgBlindProcessIcon = view.findViewById<ImageView>(R.id.imgBlindProcessIcon)
            ?: throw NullPointerException("Missing required view with ID: imgBlindProcessIcon")
        val ivLiveRoomBg = view.findViewById<ImageView>(R.id.iv_live_room_bg)
            ?: throw NullPointerException("Missing required view with ID: ivLiveRoomBg")
        val layoutFaceUnity = view.findViewById<ConstraintLayout>(R.id.layout_face_unity)
            ?: throw NullPointerException("Missing required view with ID: layoutFaceUnity")
        val layoutLoading = view.findViewById<LiveLoadingView>(R.id.layout_loading)
            ?: throw NullPointerException("Missing required view with ID: layoutLoading")
        val liveBottom = view.findViewById<FrameLayout>(R.id.live_bottom)
            ?: throw NullPointerException("Missing required view with ID: liveBottom")
        val liveRoomPreview = view.findViewById<LiveAnchorPreview>(R.id.live_room_preview)
            ?: throw NullPointerException("Missing required view with ID: liveRoomPreview")
        val liveTop = view.findViewById<LiveTopView>(R.id.live_top)
            ?: throw NullPointerException("Missing required view with ID: liveTop")
        val seatViewAnchor = view.findViewById<LiveSeatView>(R.id.seat_view_anchor)
            ?: throw NullPointerException("Missing required view with ID: seatViewAnchor")
        val seatViewAudienceLeft = view.findViewById<LiveSeatView>(R.id.seat_view_audience_left)
            ?: throw NullPointerException("Missing required view with ID: seatViewAudienceLeft")
        val seatViewAudienceRight = view.findViewById<LiveSeatView>(R.id.seat_view_audience_right)
            ?: throw NullPointerException("Missing required view with ID: seatViewAudienceRight")
        val svgaAnimationMount = view.findViewById<SVGAImageView>(R.id.svga_animation_mount)
            ?: throw NullPointerException("Missing required view with ID: svgaAnimationMount")
        val svgaAnimationView = view.findViewById<SVGAImageView>(R.id.svga_animation_view)
            ?: throw NullPointerException("Missing required view with ID: svgaAnimationView")
        val tipsBg = view.findViewById<ImageView>(R.id.tips_bg)
            ?: throw NullPointerException("Missing required view with ID: tipsBg")
        val tipsLayout = view.findViewById<ConstraintLayout>(R.id.tips_layout)
            ?: throw NullPointerException("Missing required view with ID: tipsLayout")
        val tipsText = view.findViewById<TextView>(R.id.tips_text)
            ?: throw NullPointerException("Missing required view with ID: tipsText")
        val tvApplyList = view.findViewById<AppCompatTextView>(R.id.tv_apply_list)
            ?: throw NullPointerException("Missing required view with ID: tvApplyList")
        val tvChangeLiveType = view.findViewById<TextView>(R.id.tv_change_live_type)
            ?: throw NullPointerException("Missing required view with ID: tvChangeLiveType")
        val tvCoinNum = view.findViewById<TextView>(R.id.tvCoinNum)
            ?: throw NullPointerException("Missing required view with ID: tvCoinNum")
        val tvInvite = view.findViewById<AppCompatTextView>(R.id.tv_invite)
            ?: throw NullPointerException("Missing required view with ID: tvInvite")
        val timerView = view.findViewById<TextView>(R.id.tvTimer)
            ?: throw NullPointerException("Missing required view with ID: tvTimer")
        val vapAnimationView = view.findViewById<AnimView>(R.id.vap_animation_view)
            ?: throw NullPointerException("Missing required view with ID: vapAnimationView")
        val videoView = view.findViewById<NERtcVideoView>(R.id.video_view)
            ?: throw NullPointerException("Missing required view with ID: videoView")
        val viewClose = view.findViewById<View>(R.id.view_close)
            ?: throw NullPointerException("Missing required view with ID: viewClose")
        // The arguments are positional and must stay in the LiveRoomBinding constructor order; the
        // root cast fails with ClassCastException if the layout root is not a ConstraintLayout.
        LiveRoomBinding(
            view as ConstraintLayout, bannerBinding,
            allChannelMessagesLayout, auctionAnimLayout, avRoomBarrageLevelLayout, containerChat,
            faceUnityView, groupBlindDate, groupSeat, imgBlindProcess, imgBlindProcessIcon,
            ivLiveRoomBg, layoutFaceUnity, layoutLoading, liveBottom, liveRoomPreview,
            liveTop, seatViewAnchor, seatViewAudienceLeft, seatViewAudienceRight, svgaAnimationMount,
            svgaAnimationView, tipsBg, tipsLayout, tipsText, tvApplyList,
            tvChangeLiveType, tvCoinNum, tvInvite, timerView, vapAnimationView,
            videoView, viewClose
        )
    }
    /**
     * Set true when startGiftAnimation begins and back to false on a load error, when no SVGA or
     * VAP asset exists, and in stopAnimations.
     */
    var animating: Boolean = false
    /**
     * Set true as soon as a mount animation's SVGA data arrives and the view starts playing.
     */
    var ridingAnimShowing: Boolean = false
    /**
     * stopAnimations clears this queue; the LinkedBlockingQueue implementation allows enqueueing
     * from threads other than the main thread.
     */
    val giftQueue: Queue<NormalGift> = LinkedBlockingQueue()
    val ridingAnimQueue: Queue<GiftAnimItem> = LinkedBlockingQueue()
    /**
     * Each of these holds the latest Rx subscription; the start methods dispose the old one before
     * storing a new one.
     */
    var giftAnimDisposable: io.reactivex.disposables.Disposable? = null
    var ridingAnimDisposable: io.reactivex.disposables.Disposable? = null
    var timerDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Created at the end of initViews, so it stays null when permissions are denied; the exit log
     * then records a duration of 0.
     */
    var liveSessionTimer: ElapsedTimer? = null
    /**
     * Released and set back to null in onStop, so a player never survives the activity leaving the
     * foreground.
     */
    var mediaPlayer: MediaPlayer? = null
    var pendingText: String = ""

    /**
     * Both flags count as true only when exactly true, so null acts as false: (true, true) picks
     * tigerWhite, (true, null) picks tigerYellow, and (false, anything) clears the sticker with
     * noSticker.
     */
    fun applyFaceUnityMode(isActive: Boolean?, enableStroke: Boolean?) {
        if (isActive == true) {
            if (enableStroke == true) {
                viewBinding.beautyView.setSticker(StickerPresets.tigerWhite)
            } else {
                viewBinding.beautyView.setSticker(StickerPresets.tigerYellow)
            }
        } else {
            viewBinding.beautyView.setSticker(StickerPresets.noSticker)
        }
    }

    fun dismissBanner() {
        val loadingView = viewBinding.loadingView
        // Visibility is only written when it actually changes, so repeated calls do no extra work.
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs fukubukuro_enter with the source under "from"; the tracker must be an EventLogger or
     * the cast throws, and flush runs even when no tracker is set.
     */
    fun logFukubukuroEnter(source: String) {
        val bundle = Bundle()
        bundle.putString("from", source)
        val tracker = Analytics.getInstance().tracker
        if (tracker != null) {
            (tracker as EventLogger).logEvent("fukubukuro_enter", bundle)
        }
        Analytics.getInstance().flush()
    }

    fun loadFragments(chatRoomId: String, hostUser: User?, liveId: String) {
        // Runs in lifecycleScope, so the transaction is skipped if the activity is destroyed
        // before the coroutine starts.
        lifecycleScope.launch {
            // hostUser is required here: the bottom input fragment is built only from it, and the
            // force unwrap below throws when it is null.
            val bebuttonFragment =
                hostUser?.let {
                    LiveBottomInputFragment.create(
                        chatRoomId,
                        false,
                        receiver = it,
                        liveId = liveId,
                        liveType = roomType
                    )
                }
            // Both containers are replaced in one transaction and committed together, so the input
            // and chat fragments appear at the same time.
            val fragmentIn = supportFragmentManager.beginTransaction()
            fragmentIn.replace(
                viewBinding.previewFrame.getId(),
                bebuttonFragment!!
            )
            fragmentIn.replace(
                viewBinding.topFrame.getId(),
                LiveChatFragment.newInstance(chatRoomId, chatSessionId)
            )
            fragmentIn.commit()
            // The observer is added after commit, so it sees the fragment's lifecycle from its
            // start; on every ON_RESUME it pushes the mic state again (ATTACH rooms get true,
            // false and others get false, false), and on ON_DESTROY it removes itself so it does
            // not outlive the fragment.
            bebuttonFragment.getLifecycle().addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        if (roomType == "ROOM_TYPE_ATTACH") {
                            bebuttonFragment.updateMicState(true, false)
                        } else {
                            bebuttonFragment.updateMicState(false, false)
                        }
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        bebuttonFragment.getLifecycle().removeObserver(this)
                    }
                }
            })
        }
    }

    override fun onBackPressed() {
        // Back never finishes directly; leaving goes through the confirmation dialog and its
        // primary button.
        showExitDialog()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        // The content view must be set before initStatusBar, because that method pads views from
        // the same binding.
        setContentView(viewBinding.root)
        // Added here and cleared with the same flag value in onDestroy, so the pair must stay in
        // sync.
        window.addFlags(128)
        initStatusBar()

        // Views are built only after the permission result arrives; a denial shows a toast and
        // finishes, leaving initViews and the session timer unrun.
        val onPermissionResult: (Boolean) -> Unit = { granted ->
            if (!granted) {
                ToastHelper.getInstance().show("用户授权失败，功能无法正常使用", true)
                finish()
            } else {
                initViews()
                // Starts the session with no face sticker applied.
                applyFaceUnityMode(false, false)
            }
        }
        initPermission(onPermissionResult)
    }

    private fun initStatusBar() {
        StatusBarHelper.setTranslucentStatus(this)
        val mmkvWithID = KvStore.MmkvFactory.getDefaultKv()
        var statusBarHeight = 0
        val identifier =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        // A missing system dimen leaves the base height at 0.
        if (identifier > 0) {
            statusBarHeight = Resources.getSystem().getDimensionPixelSize(identifier)
        }
        // A notch height stored under key_notch_height overrides the system value; for example, a
        // system height of 72 px with nothing stored adds 72 px.
        val statusBarNotchHeight = mmkvWithID.getInt("key_notch_height", statusBarHeight)
        // The inset is added to the view's existing top padding, so each call increases it again;
        // start, end and bottom padding are reset to 0.
        viewBinding.topView.setPaddingRelative(
            0,
            viewBinding.topView.getPaddingTop() + statusBarNotchHeight,
            0,
            0
        )
        viewBinding.anchorPreview.setPaddingRelative(
            0,
            viewBinding.anchorPreview.getPaddingTop() + statusBarNotchHeight,
            0,
            0
        )
        // Pads the bottom of previewFrame by the keyboard height while the keyboard is shown and
        // resets it to 0 when hidden, which lifts the bottom input area above the keyboard.
        KeyboardChangeListener(
            this
        ) { isKeyboardShowing, keyboardHeight ->
            viewBinding.previewFrame.setPadding(
                0,
                0,
                0,
                if (!isKeyboardShowing) 0 else keyboardHeight
            );
        }
    }

    private fun initPermission(block: (Boolean) -> Unit) {
        // NERtc.checkPermission returns the permissions still missing; an empty result means the
        // callback fires synchronously with true.
        val permissions = NERtc.checkPermission(this)
        if (permissions.isEmpty()) {
            block(true)
        } else {
            // The missing permissions are added to the defaultLiveVideo set; a grant reports true,
            // while a denial or a "don't ask again" state reports false.
            val task = Task(this, Permission.defaultLiveVideo)
            task.addPermissions(*permissions.toTypedArray())
            task.onGranted { block(true) }
            task.onDenied { block(false) }
            task.onHoldDoNotAskAgain { block(false) }
            task.request()
        }
    }

    private fun initViews() {
        // Missing extras fall back to -1 and ROOM_TYPE_STUDIO, the same defaults as the fields.
        liveId = intent.getIntExtra("id", -1)
        roomType = intent.getStringExtra("type") ?: "ROOM_TYPE_STUDIO"
        viewModel.roomType = roomType
        // Without a room id only the preview is shown; with one, the room type is broadcast as a
        // LiveUpdateRoomType event.
        if (liveId == -1) {
            setPreviewMode(true)
        } else {
            LiveUpdateRoomType(roomType).post()
        }
        if (roomType == "ROOM_TYPE_STUDIO") {
            viewBinding.controlGroup.setVisibility(View.GONE)
        }
        val binding = viewBinding
        // Posted so the seat layout update runs after seatOne has been laid out.
        binding.seatOne.post(SeatViewLayoutUpdater(binding))
        viewBinding.topView.setLiveType(roomType)
        // The three listeners differ only by index 0 to 2 and all point back at this activity; the
        // fourth slot is left unset.
        viewBinding.topView.setClickListeners(
            LiveRoomClickListener(0, this),
            LiveRoomClickListener(1, this),
            LiveRoomClickListener(2, this),
            null
        )
        // Hides the seat layout and brings back the preview controls.
        ViewUtils.setOnSingleClick(viewBinding.divider) {
            viewBinding.seatLayout.setVisibility(View.GONE)
            viewBinding.anchorPreview.showControls()
        }
        ViewUtils.setOnSingleClick(viewBinding.countText) {
            LiveMicUsersDialog.show(supportFragmentManager, liveId.toString(), true)
        }
        ViewUtils.setOnSingleClick(viewBinding.onlineText) {
            val dialog = LiveInviteUsesDialog()
            val bundle = Bundle()
            bundle.putString("id", liveId.toString())
            dialog.setArguments(bundle)
            dialog.show(supportFragmentManager, LiveInviteUsesDialog::class.java.simpleName)
        }
        ViewUtils.setOnSingleClick(viewBinding.giftIcon) {
            // Requests the owner bright match for this room, sending liveId as a string and typing
            // the response as OwnerBrightMatchEvent.
            val request = JsonEventRequest(requestTag, OwnerBrightMatchEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.ownerBrightMatchUrl)
            requestData.addQueryData("liveId", liveId.toString())
            request.enqueue()
        }
        // The SVGA, VAP and mount views report playback through these callback objects, which hold
        // this activity.
        viewBinding.effectAnimation.callback = SvgaAnimationCallback(this)
        viewBinding.animView.setAnimListener(VapAnimationCallback(this))
        val mountView = viewBinding.giftAnimation
        mountView.callback = MountAnimListener(mountView, this)
        ViewUtils.setOnSingleClick(viewBinding.timeText) {
            // A privacy-tagged room first asks the user to confirm and then requests a switch to
            // ROOM_TAG_PUBLIC; any other tag, or none yet, only asks the server whether the tag
            // can change.
            val tagBack = viewModel.liveTag.value
            if (tagBack?.tag == "ROOM_TAG_PRIVACY") {
                LiveNoTitleTipDialog.show(
                    supportFragmentManager,
                    "切换为公开房后，系统将取消按分钟计费方式，确定切换？",
                    "立即切换",
                    "取消",
                    object : LiveNoTitleTipDialog.ButtonClickAdapter() {
                        override fun onPrimaryButtonClick() {
                            val request = JsonEventRequest(requestTag, ChangeLiveTag::class.java)
                            val requestData = request.requestData
                            requestData.setRequestUrl(ApiUrls.changeLiveTagUrl)
                            requestData.addQueryData("liveId", liveId)
                            requestData.addQueryData("tag", "ROOM_TAG_PUBLIC")
                            request.enqueue()
                        }
                    })
            } else {
                val request = JsonEventRequest(requestTag, CanChangeLiveTag::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.canChangeLiveTagUrl)
                requestData.addQueryData("liveId", liveId)
                request.enqueue()
            }
        }
        // Binds LiveRoomEventHandler to this activity so bus events such as the request results
        // above reach it.
        AppEventBus.bindContainerAndHandler(this, LiveRoomEventHandler(this))
        viewModel.videoPreview.observe(this, VideoPreviewObserver(this))
        viewModel.finish.observe(this, FinishObserver(this))
        viewModel.count.observe(this, PushStreamObserver(this))
        viewModel.closeRoom.observe(this, CloseRoomObserver(this))
        // The tag is fetched only with a real room id; liveTag's observer and the timeText click
        // both read its value.
        if (liveId != -1) {
            viewModel.getTagBack(liveId)
        }
        viewModel.openUrl.observe(this, UrlOpenSubscriber.instance)
        viewModel.pairState.observe(this, PairStateHandler(this))
        viewModel.userLivesInfo.observe(this, UserLivesInfoHandler(this))
        viewModel.liveRoomInfo.observe(this, LiveRoomInfoHandler(this))
        viewModel.liveOpen.observe(this, LiveOpenObserver(this))
        viewModel.liveOnline.observe(this, LiveOnlineObserver(this))
        viewModel.liveName.observe(this, LiveNameObserver(this))
        viewModel.liveTag.observe(this, LiveTagObserver(this))
        imViewModel.imStatus.observe(this, ImStatusObserver(this))
        imViewModel.liveEnter.observe(this, LiveEnterObserver(this))
        // Every observer is registered before initLive and initFaceUnity start the session and the
        // beauty pipeline.
        viewModel.initLive()
        viewModel.initFaceUnity(viewBinding.beautyView)
        // Created last, so its duration covers the time from view setup to onDestroy.
        liveSessionTimer = ElapsedTimer(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val vm = viewModel
        // Marks the view model as out of the room before the RTC callback is removed and the
        // engine is released.
        vm.isInLiveRoom = false
        // The callback is detached before releaseEngine so the engine does not report back to this
        // view model during release.
        LiveManager.instance.removeCallback(vm.rtcCallback)
        LiveManager.instance.releaseEngine()
        val conversationId = imViewModel.currentImRoomId.value
        // A null or blank IM room id skips both leaving the room and removing its conversation
        // entry.
        if (!conversationId.isNullOrBlank()) {
            imViewModel.leaveImRoom(conversationId)
            ConversationManager.instance.remove(ChatToken.create(conversationId))
        }
        // The exit log is sent only for a real room; for example, a STUDIO room logs studio_type
        // "studio" and from "live_room", while any other type logs "dating" and
        // "dating_live_room".
        if (liveId != -1) {
            val correctKeyValue =
                ViewUtils.newLogEvent("av_studio_exit2")
            ViewUtils.appendIntParam(correctKeyValue, "studio_id", liveId)
            ViewUtils.appendStringParam(correctKeyValue, "user_type", "anchor")
            ViewUtils.appendStringParam(
                correctKeyValue,
                "studio_type",
                if (roomType == "ROOM_TYPE_STUDIO") "studio" else "dating"
            )
            ViewUtils.appendStringParam(
                correctKeyValue,
                "from",
                if (roomType == "ROOM_TYPE_STUDIO") "live_room" else "dating_live_room"
            )
            // maximize carries the session duration, or 0 when the timer was never created, and
            // minimize is always 0; the timer is reset once the event is logged.
            ViewUtils.appendLongParam(correctKeyValue, "maximize", liveSessionTimer?.duration() ?: 0L)
            ViewUtils.appendIntParam(correctKeyValue, "minimize", 0)
            ViewUtils.logEvent(correctKeyValue)
            liveSessionTimer?.reset()
        }
        // stopAnimations cancels only the gift load, so the mount animation subscription is
        // disposed separately on the next line.
        stopAnimations()
        ridingAnimDisposable?.dispose()
        window.clearFlags(128)
        AudioStateManager.updateCurrentAudioState(null)
        activityBannerController?.release()
    }

    override fun onStop() {
        super.onStop()
        // Each call is a safe call, so nothing happens when no player exists; the field is then
        // nulled to drop the released instance.
        mediaPlayer?.pause()
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer?.setOnPreparedListener(null)
        mediaPlayer = null
        // The timer view is hidden and its subscription disposed whenever the activity stops.
        stopTimer()
    }

    fun setPreviewMode(isPreview: Boolean) {
        // Preview mode shows only the anchor preview; the live layout shows the top view and both
        // fragment frames instead.
        if (isPreview) {
            viewBinding.anchorPreview.setVisibility(View.VISIBLE);
            viewBinding.topView.setVisibility(View.GONE);
            viewBinding.previewFrame.setVisibility(View.GONE);
            viewBinding.topFrame.setVisibility(View.GONE);
        } else {
            viewBinding.anchorPreview.setVisibility(View.GONE);
            viewBinding.topView.setVisibility(View.VISIBLE);
            viewBinding.previewFrame.setVisibility(View.VISIBLE);
            viewBinding.topFrame.setVisibility(View.VISIBLE);
            // Non-ATTACH rooms show the video and keep controlGroup INVISIBLE, which holds its
            // layout space, then return before any seat or banner setup.
            if (roomType != "ROOM_TYPE_ATTACH") {
                viewBinding.videoView.setVisibility(View.VISIBLE)
                viewBinding.controlGroup.setVisibility(View.INVISIBLE)
                return
            }
            // ATTACH rooms hide the video and reset the seats: seatOne becomes the anchor seat
            // with no user, and seats two and three become non-anchor seats with their default
            // male and female backgrounds.
            viewBinding.videoView.setVisibility(View.GONE)
            viewBinding.controlGroup.setVisibility(View.VISIBLE)
            viewBinding.seatOne.setIsAnchor(true)
            viewBinding.seatOne.user = null
            viewBinding.seatTwo.setBg(R.drawable.icon_live_room_male_seat_default)
            viewBinding.seatThree.setBg(R.drawable.icon_live_room_female_seat_default)
            viewBinding.seatTwo.setIsAnchor(false)
            viewBinding.seatThree.setIsAnchor(false)
            // Banner items are read from remote config at features.activities.liveRoomChat,
            // defaulting to an empty string when the key is absent, and mapped with RawDataMapper.
            val messages = ViewUtils.mapJsonList(
                JsonData.create(
                    RemoteConfigClient.getInstance().config.json
                        .optString("features.activities.liveRoomChat", "")
                ),
                RawDataMapper
            )
            // The first call builds the controller with the banner root, the items, "liveRoom" and
            // the room id as a string; later calls pass fresh items to filterByPermission instead,
            // and both cases end in refresh.
            val defaultBanners = activityBannerController
            if (defaultBanners == null) {
                val bannerLayout = viewBinding.tabBinding.root
                val liveId = liveId.toString()
                this.activityBannerController = BannerController2(this, bannerLayout, messages, "liveRoom", null, liveId);
            } else {
                defaultBanners.filterByPermission(messages)
            }

            val currentBannerController = activityBannerController
            if (currentBannerController != null) {
                currentBannerController.refresh()
            }
        }
    }

    fun setRoomNameOn(v: String?) {
        // A null name is shown as empty tips text.
        viewBinding.loadingView.showTips(v ?: "")
    }

    fun showExitDialog() {
        LanLingNormalDialog.show(
            supportFragmentManager,
            "提示",
            "确定关闭直播间",
            "我再想想",
            "确定",
            object : LanLingNormalDialog.SimpleActionListener() {
                // Confirming closes the room only when a room id exists, leaves the RTC channel
                // only when channelJoined is true, and leaves the IM room only when its id is
                // non-blank, then finishes.
                override fun onPrimaryClick() {
                    if (liveId != -1) {
                        viewModel.closeLiveRoom(liveId)
                    }
                    if (viewModel.channelJoined.value == true) {
                        viewModel.leaveChannel()
                    }
                    val conversationId = imViewModel.currentImRoomId.value
                    if (!conversationId.isNullOrBlank()) {
                        imViewModel.leaveImRoom(imViewModel.currentImRoomId.value!!)
                    }
                    finish()
                }
            })
    }

    /**
     * Shows a short toast, drops the conversation entry for conversationId, and finishes.
     */
    fun showToastAndFinish(toastMsg: String, conversationId: String) {
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show()
        ConversationManager.instance.remove(ChatToken.create(conversationId))
        finish()
    }

    fun startRidingAnimation(animData: GiftAnimItem) {
        // The previous mount load is disposed first, so only the latest request can reach the
        // view.
        ViewUtils.disposeAll(ridingAnimDisposable)
        ridingAnimDisposable =
            AnimCache.loadSvga(animData.animKey).compose { ViewUtils.observeOnMain(it) }
                .subscribe(io.reactivex.functions.Consumer<SVGAVideoEntity> { entity ->
                    ridingAnimShowing = true
                    viewBinding.giftAnimation.setVisibility(View.VISIBLE);
                    viewBinding.giftAnimation.setImageDrawable(
                        SVGADrawable(
                            entity,
                            AnimCache.createDynamicEntity(animData.payloads)
                        )
                    );
                    // Blank or null tips hide the content layout; otherwise the text is shown
                    // above the animation.
                    if (animData.tips.isNullOrBlank()) {
                        viewBinding.contentLayout.setVisibility(View.GONE)
                    } else {
                        viewBinding.contentLayout.setVisibility(View.VISIBLE)
                        viewBinding.titleText.setText(animData.tips ?: "")
                    }
                    viewBinding.giftAnimation.startAnimation()
                }, io.reactivex.functions.Consumer<Throwable> { it.printStackTrace() })
    }

    fun startGiftAnimation(gift: NormalGift) {
        // The VAP file is looked up before the branch, but it is used only when no SVGA exists for
        // the gift key.
        val vapFile = AnimCache.instance.getVapFile(gift, viewBinding.animView)
        // Set before the asynchronous load starts, so the flag is already true while the SVGA data
        // is still loading.
        animating = true
        if (AnimCache.instance.hasSvga(gift.giftKey)) {
            ViewUtils.disposeAll(giftAnimDisposable)
            giftAnimDisposable =
                AnimCache.loadSvga(gift.giftKey).compose { ViewUtils.observeOnMain(it) }
                    .subscribe(io.reactivex.functions.Consumer<SVGAVideoEntity> { entity ->
                        viewBinding.effectAnimation.setVisibility(View.VISIBLE)
                        viewBinding.effectAnimation.setImageDrawable(
                            SVGADrawable(
                                entity,
                                AnimCache.createGiftDynamicEntity(gift)
                            )
                        )
                        viewBinding.effectAnimation.startAnimation()
                        // Supplication gifts get an extra effect played on top of the SVGA view.
                        if (gift.isSupplicationGift()) {
                            ViewUtils.playSupplicationEffect(viewBinding.effectAnimation, gift)
                        }
                    }, io.reactivex.functions.Consumer<Throwable> {
                        it.printStackTrace()
                        // A failed load clears the flag so the next gift is not blocked.
                        animating = false
                    })
        } else if (vapFile != null) {
            viewBinding.animView.setVisibility(View.VISIBLE)
            viewBinding.animView.startPlay(vapFile)
        } else {
            // With neither an SVGA nor a VAP asset nothing plays, so the flag is cleared at once.
            animating = false
        }
    }

    fun stopAnimations() {
        // Clears pending gifts, hides and stops both gift views, cancels any in-flight SVGA load
        // and clears animating; the mount animation is not touched.
        giftQueue.clear()
        viewBinding.effectAnimation.setVisibility(View.GONE);
        viewBinding.effectAnimation.stopAnimation();
        viewBinding.animView.setVisibility(View.GONE);
        viewBinding.animView.stopPlay();
        val f_4 = giftAnimDisposable
        if (f_4 != null) {
            f_4.dispose()
        }
        animating = false
    }

    fun stopTimer() {
        // Uses the synthetic tvTimer reference rather than the binding; the subscription is
        // disposed, but the field keeps its reference.
        tvTimer.setVisibility(View.GONE);
        val f_4 = timerDisposable
        if (f_4 != null) {
            f_4.dispose()
        }
    }

}
