/*
 * Shows a swipeable pager of live rooms to a viewer, with one LiveRoomPlayerFragment for each item
 * passed in the intent. After the base class's app-ready create hook, it checks RTC permissions.
 * initLiveSdk then starts the engine off the main thread and installs a per-frame video callback,
 * and only on success does initViews attach the pager and request mission info. Each page
 * selection looks up the host user and swaps in a new bottom input fragment. currentLiveItem is
 * set by page selection and initViews, and is read by the red packet dialog and by onStop, which
 * turns the current room into a floating mini player.
 */
package com.obvovik.lanling.feature.live.activity

import com.obvovik.lanling.feature.permission.Task
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.faceunity.wrapper.faceunity
import com.imuxuan.floatingview.FloatingMagnetView
import com.netease.lava.nertc.sdk.NERtc
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcParameters
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame
import com.netease.neliveplayer.playerkit.core.view.BaseTextureView
import com.netease.neliveplayer.playerkit.sdk.PlayerManager
import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode
import com.netease.neliveplayer.proxy.config.NEPlayerConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.live.CheckFaceStateEvent
import com.obvovik.lanling.event.live.LiveItemInfo
import com.obvovik.lanling.event.live.MissionInfoEvent
import com.obvovik.lanling.event.live.WatchLiveMission
import com.obvovik.lanling.feature.live.LiveRoomFloatWindowManager
import com.obvovik.lanling.feature.live.fragment.LiveBottomInputFragment
import com.obvovik.lanling.feature.live.fragment.LiveRoomNewRedPacketDialogFragment
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.live.LiveManager
import com.obvovik.lanling.util.KeyboardChangeListener
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R
import app.base.sheet.ToolbarActivity
import app.base.ui.LiveFragmentAdapter
import app.databinding.CameraPanelBinding
import app.font.ApiUrls
import app.live.room.FloatingViewRestoreListener
import app.live.room.StickerPresets
import app.live.listener.LiveRoomBaseFragment
import app.live.gift.animation.LiveAudienceEventHandler
import app.live.gift.animation.RedPackageCountdownHandler
import app.live.gift.animation.RemoveViewAction
import app.util.KvStore
import app.core.ToastHelper
import app.ui.common.UserCache
import app.ui.common.UserData
import app.av.call.agora.InstanceHolder
import app.util.bindLifecycle as activityLifeDispose
import app.util.createEvent
import app.util.launchSafely
import app.util.send
import app.util.setClickListener
import com.imuxuan.floatingview.FloatingView
import app.ui.statusbar.StatusBarHelper
import app.analytics.Analytics
import app.display.DensityUtils
import lib.base.core.callback.ConditionSupplier
import lib.base.core.callback.ResultConsumer
import lib.base.core.task.ChronometerHelper as AsyncTaskRunner
import app.util.KeyboardUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * 直播间观众端
 */
class LiveRoomAudienceActivity : ToolbarActivity() {

    /**
     * A fresh object for each activity instance, used as the tag of the mission info request in
     * initViews.
     */
    val requestTag by lazy { Any() }

    val viewBinding by lazy {
        CameraPanelBinding.inflate(layoutInflater)
    }

    val adapter by lazy { LiveFragmentAdapter(this) }
    /**
     * Read on first use. The pager indexes straight into this list, so initialIndex and every
     * selected position must be valid positions in it.
     */
    private val liveItems by lazy {
        intent.getSerializableExtra("key_payload") as MutableList<LiveItemInfo>
    }
    /**
     * Defaults to the first room when no index is passed.
     */
    val initialIndex by lazy { intent.getIntExtra("index", 0) }
    /**
     * Passed unchanged to every player fragment.
     */
    val from by lazy { intent.getStringExtra("from") ?: "" }

    /**
     * Registered in onCreateSafelyAfterAppFinishInit and unregistered in onDestroy.
     */
    val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
        ) {
            // Runs on every scroll step, so dragging toward another room closes any open keyboard.
            KeyboardUtils.hideKeyboard(viewBinding.viewPager)
        }

        override fun onPageSelected(position: Int) {
            // currentLiveItem is updated at once, before the user lookup finishes. The values
            // captured below belong to this selection, so a late result still loads the bottom
            // input for the room selected here.
            currentLiveItem = liveItems[position]
            val chatRoomId = currentLiveItem?.imRoomId
            val ownerId = currentLiveItem?.ownerId
            val liveId = currentLiveItem?.liveId.toString()
            // The first block asks the cache to request the owner and then reads it back; the
            // second block receives that user.
            AsyncTaskRunner.execute(ConditionSupplier<User> {
                val userId = ownerId.toString()
                UserCache.INSTANCE.requestUser(userId)
                UserCache.INSTANCE.getUser(userId)
            }, ResultConsumer<User> {
                // Without a chat room id nothing is replaced, so the container keeps the previous
                // page's bottom input.
                if (chatRoomId == null) return@ResultConsumer
                loadFragments(this@LiveRoomAudienceActivity, chatRoomId, liveId, it)
            })
        }
    }

    /**
     * One player fragment per live item, in the same order, each with its own item, the entry
     * source and its index. The pager position therefore maps directly to a fragment in
     * getCurrentFragment.
     */
    val fragments by lazy {
        mutableListOf<Fragment>().apply {
            liveItems.forEachIndexed { index, liveItem ->
                val fragment = LiveRoomPlayerFragment()
                fragment.arguments = Bundle().apply {
                    putSerializable("key_payload", liveItem)
                    putString("from", from)
                    putInt("index", index)
                }
                add(fragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        // The layout must be set before any of the view binding calls below touch views.
        setContentView(viewBinding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setLightStatusBar()
        StatusBarHelper.setupStatusBar(this)
        viewBinding.viewPager.registerOnPageChangeCallback(pageChangeListener)
        // Parsed once and reused by the keyboard callback.
        val greyColor = Color.parseColor("#4E49A0")
        // Pads the bottom input container by the keyboard height so it sits above the keyboard,
        // and tints it while the keyboard is shown. When the keyboard hides, the padding returns
        // to 0 and the background to transparent.
        KeyboardChangeListener(this) { isShow, keyboardHeight ->
            viewBinding.filterContainer.setPadding(
                0,
                0,
                0,
                if (isShow) keyboardHeight else 0
            )
            viewBinding.filterContainer.setBackgroundColor(if (isShow) greyColor else Color.TRANSPARENT)
        }

        // Single exit for every permission outcome: false shows a toast and closes the screen,
        // true starts the SDK.
        val initLiveSdkBlock: (isGranted: Boolean) -> Unit = { isGranted ->
            if (!isGranted) {
                ToastHelper.getInstance().showToast("用户授权失败，功能无法正常使用", true)
                finish()
            } else {
                initLiveSdk(this)
            }
        }

        // An empty result is treated as nothing to request. Otherwise its entries are added to the
        // live-video permission task.
        val hasPermissions = NERtc.checkPermission(this)
        if (hasPermissions.isEmpty()) {
            initLiveSdkBlock(true)
        } else {
            // Denial and "don't ask again" both end in initLiveSdkBlock(false), which finishes the
            // activity.
            Task(this, Permission.defaultLiveVideo).apply {
                addPermissions(*hasPermissions.toTypedArray())
                onGranted {
                    initLiveSdkBlock(true)
                }
                onDenied {
                    initLiveSdkBlock(false)
                }
                onHoldDoNotAskAgain { initLiveSdkBlock(false) }
            }.request()
        }

    }

    companion object {
        /**
         * Lives in the companion, so PlayerManager.init runs at most once while the class stays
         * loaded, even across several activity instances.
         */
        private var playerInitialized = false

        /**
         * The pager position indexes the fragment list. The result is null when that fragment is
         * not a LiveRoomBaseFragment.
         */
        fun getCurrentFragment(activity: LiveRoomAudienceActivity): LiveRoomBaseFragment? {
            return activity.run { (fragments[viewBinding.viewPager.currentItem]) } as? LiveRoomBaseFragment
        }

        /**
         * Called only from initLiveSdk after the engine reports itself initialized. Fragments are
         * set on the adapter before it is attached. setCurrentItem(initialIndex, false) jumps to
         * the starting room without animation.
         */
        fun initViews(activity: LiveRoomAudienceActivity) {
            activity.apply {
                viewBinding.dividerView.setClickListener {
                    viewBinding.beautyLayout.visibility = View.GONE
                }
                // When no renderer is available, the face view is left without a module manager.
                val instance = InstanceHolder.faceBeautyRenderer()
                viewBinding.faceUnityView.apply {
                    instance?.let { setModuleManager(it) }
                }

                AppEventBus.bindContainerAndHandler(this, LiveAudienceEventHandler(this))

                // The player SDK is configured with the current user id once, before the pager is
                // populated.
                if (!playerInitialized) {
                    val context = this.applicationContext
                    val options = SDKOptions().apply {
                        thirdUserId = UserData.getInstance().userId
                        privateConfig = NEPlayerConfig()
                    }
                    // 初始化SDK全局配置
                    PlayerManager.init(context, options)
                    playerInitialized = true
                }
                adapter.setFragments(fragments)
                viewBinding.viewPager.adapter = adapter
                viewBinding.viewPager.setCurrentItem(initialIndex, false)
                // Set directly so the starting room is current even before any page change fires.
                currentLiveItem = liveItems[initialIndex]
                val liveId = currentLiveItem?.liveId
                // Both the mission info request and the switch guide depend on the starting room
                // having a liveId.
                if(liveId!=null){
                    JsonEventRequest(requestTag, MissionInfoEvent::class.java).apply {
                        requestData.setRequestUrl(ApiUrls.MISSION_INFO_URL)
                        requestData.addQueryData("liveId", liveId.toString())
                    }.enqueue()
                    scheduleSwitchGuide()
                }
                // Starts with no sticker applied.
                updateFaceUnityState(false, false)
            }
        }

        /**
         * The engine parameter and initEngine run on the IO dispatcher. Engine settings, the
         * initialized check and initViews follow after withContext returns. A thrown exception
         * goes to the second lambda, which closes the screen just as an uninitialized engine does.
         */
        fun initLiveSdk(activity: LiveRoomAudienceActivity) {

            activity.apply {
                lifecycle.launchSafely({
                    withContext(Dispatchers.IO) {
                        val parameters = NERtcParameters()
                        // Set on the engine instance before initEngine is called.
                        parameters.set(NERtcParameters.KEY_PUBLISH_SELF_STREAM, true)
                        NERtcEx.getInstance().setParameters(parameters)
                        LiveManager.instance.initEngine().apply {
                            // Preview starts only when a face beauty renderer exists.
                            InstanceHolder.faceBeautyRenderer()?.startPreview()
                        }
                    }
                    LiveManager.instance.withEngine {
                        setChannelProfile(1)
                        enableLocalAudio(true)
                        enableLocalVideo(true)
                        // For each frame, the callback first reports face state for the current
                        // page, then optionally replaces the frame's texture.
                        setVideoCallback(NERtcVideoCallback { frame ->
                            getCurrentFragment(activity)?.apply {
                                (this as LiveRoomPlayerFragment).apply {
                                    // With needCheckFace null nothing is posted. With false it
                                    // always posts true. With true it posts according to tracking:
                                    // 1 posts true, 0 posts false, and any other value posts
                                    // nothing.
                                    viewModel.needCheckFace?.let {
                                        // Pages without an index post no face event.
                                        val fragmentIndex = index ?: return@let
                                        if (it) {
                                            if (faceunity.fuIsTracking() == 1) {
                                                CheckFaceStateEvent(true, fragmentIndex).post()
                                            }
                                            if (faceunity.fuIsTracking() == 0) {
                                                CheckFaceStateEvent(false, fragmentIndex).post()
                                            }
                                        } else {
                                            CheckFaceStateEvent(true, fragmentIndex).post()
                                        }
                                    }
                                }

                            }
                            // When enabled, drawFrame's returned texture id replaces the frame's
                            // texture. An OES frame is then relabelled as RGB, and other formats
                            // keep their label.
                            if (activity.faceUnityEnabled) {
                                frame.textureId = LiveManager.instance.drawFrame(
                                    frame.data,
                                    frame.textureId,
                                    frame.width,
                                    frame.height,
                                    2
                                )
                                if (frame.format == NERtcVideoFrame.Format.TEXTURE_OES) {
                                    frame.format = NERtcVideoFrame.Format.TEXTURE_RGB
                                }
                            }
                            true
                        }, false)
                        0
                    }

                    // Checked after configuration, so a failed engine start ends the screen before
                    // initViews attaches the pager.
                    if (!LiveManager.instance.initialized) {
                        ToastHelper.getInstance().showToast("直播模块初始化失败", true)
                        finish()
                    } else {
                        initViews(activity)
                    }
                }, {
                    // An exception inside the launched block closes the screen, as a failed
                    // engine start does.
                    ToastHelper.getInstance().showToast("直播模块初始化失败", true)
                    finish()
                })
            }
        }

        /**
         * Stores the shown flag first, so later calls to scheduleSwitchGuide no longer post the
         * guide. The view is inflated against stickerLayout without attaching and is then added
         * explicitly.
         */
        fun showSwitchGuide(activity: LiveRoomAudienceActivity) {
            KvStore.MmkvFactory.getDefaultKv()
                .putBoolean("key_show_live_room_switch_page", true)
            val guideView = LayoutInflater.from(activity)
                .inflate(
                    R.layout.live_room_audience_switch_page_view,
                    activity.viewBinding.stickerLayout,
                    false
                )
            val lottieShowGuide =
                guideView.findViewById<LottieAnimationView>(R.id.lottie_show_guide)
            lottieShowGuide.setAnimation("airbnb_loader/live_room_switch_live_page_guide.json")
            // A repeat count of 1 plays the animation one extra time after the first run.
            lottieShowGuide.repeatCount = 1
            activity.viewBinding.stickerLayout.addView(guideView)

            // Removes the guide after 5 seconds. The subscription is tied to the activity's
            // lifecycle.
            Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RemoveViewAction(activity, guideView))
                .activityLifeDispose(activity)
            lottieShowGuide.playAnimation()
        }

        /**
         * Logs the event with its entry source and flushes it right away.
         */
        fun trackFukubukuroEnter(activity: LiveRoomAudienceActivity, from: String) {
            Analytics.getInstance()
                .logEvent("fukubukuro_enter", Bundle().apply { putString("from", from) })
            Analytics.getInstance().flush()
        }

        /**
         * Builds a bottom input for the given chat room, host and live id, plus the type of the
         * page now shown. It replaces whatever fragment occupies the filter container.
         * launchWhenCreated defers the work until the lifecycle is at least CREATED.
         */
        fun loadFragments(activity: LiveRoomAudienceActivity, chatRoomId: String, liveId: String,hostUser:User) {
            activity.apply {
                lifecycleScope
                    .launchWhenCreated {
                        // The type comes from the page that was just selected; runCatching turns an
                        // out-of-range index into a null type.
                        val type =
                            runCatching { liveItems[viewBinding.viewPager.currentItem].type }.getOrNull()
                        val bottomInputFragment =
                            LiveBottomInputFragment.create(
                                chatRoomId,
                                false,
                                null,
                                hostUser,
                                liveId,
                                type
                            ).apply {
                                // Kept so the activity holds the latest bottom input; each page
                                // selection replaces the previous one in the same container.
                                activity.bottomInputFragment = this
                            }
                        // Replacing the fragment, rather than adding it, keeps only one bottom
                        // input in the container however many pages are selected.
                        supportFragmentManager.beginTransaction()
                            .replace(viewBinding.filterContainer.id, bottomInputFragment)
                            .commit()
                    }

            }

        }

        /**
         * Handles only the "default" status specially: it shows the effect group and starts a
         * countdown. Any other status hides the effect group. Click handlers that open the red
         * packet dialog are installed in every case.
         */
        fun updateRedPackageInfo(activity: LiveRoomAudienceActivity, payload: WatchLiveMission) {
            activity.apply {
                when (payload.status) {
                    "default" -> {
                        viewBinding.effectGroup.visibility = View.VISIBLE
                        // Emits 1 through countdownSeconds, one value per second, starting
                        // immediately. For example, 3 emits 1, 2, 3 at 0 s, 1 s and 2 s, and 0
                        // completes without emitting.
                        Observable.intervalRange(
                            1,
                            payload.countdownSeconds.toLong(),
                            0,
                            1,
                            TimeUnit.SECONDS
                        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            RedPackageCountdownHandler(
                                payload,
                                payload.countdownSeconds,
                                activity,
                                payload
                            )
                        ).activityLifeDispose(activity)
                    }
                    "finish" -> {
                        viewBinding.effectGroup.visibility = View.GONE
                    }
                    else -> {
                        viewBinding.effectGroup.visibility = View.GONE
                    }
                }
                // Shared by the title and the animation, so tapping either opens the same dialog.
                val showRedPackageDialog: (View) -> Unit = {
                    showRedPacketDialog(activity, payload)
                }
                viewBinding.titleText.setClickListener(showRedPackageDialog)
                viewBinding.effectAnim.setClickListener(showRedPackageDialog)

            }
        }

        /**
         * Returns quietly if the current room lacks a live id or type. Otherwise it writes both
         * into the payload before handing it to the dialog, which is shown only if it is not
         * already showing.
         */
        fun showRedPacketDialog(activity: LiveRoomAudienceActivity, payload: WatchLiveMission) {
            val liveId = activity.run { currentLiveItem?.liveId } ?: return
            val liveType = activity.run { currentLiveItem?.type } ?: return
            payload.liveId = liveId
            payload.liveType = liveType

            LiveRoomNewRedPacketDialogFragment.showIfNot(
                activity.supportFragmentManager,
                payload
            )
        }
    }

    /**
     * enabled true with neewInitFaceUnity true selects tigerWhite. enabled true with false or null
     * selects tigerYellow. enabled false or null removes the sticker.
     */
    fun updateFaceUnityState(enabled: Boolean?, neewInitFaceUnity: Boolean?) {
        if (enabled == true) {
            if (neewInitFaceUnity == true) {
                viewBinding.faceUnityView.setSticker(StickerPresets.tigerWhite)
            } else {
                viewBinding.faceUnityView.setSticker(StickerPresets.tigerYellow)
            }
        } else {
            viewBinding.faceUnityView.setSticker(StickerPresets.noSticker)
        }

    }

    /**
     * Posted with a delay by scheduleSwitchGuide; when it runs, it shows the switch guide.
     */
    val hideGuideRunnable = Runnable {
        showSwitchGuide(this@LiveRoomAudienceActivity)
    }

    /** The position of the room page now shown. */
    fun currentIndex(): Int = viewBinding.viewPager.currentItem

    /**
     * Set by loadFragments to the bottom input most recently created.
     */
    private var bottomInputFragment: LiveBottomInputFragment? = null
    /**
     * Room of the page now selected; null until initViews or a page selection sets it.
     */
    private var currentLiveItem: LiveItemInfo? = null
    /**
     * Read by the frame callback to decide whether frames are redrawn; onDestroy resets it to
     * false.
     */
    private var faceUnityEnabled = false

    /**
     * Posts the guide 5000 ms later, but only while the shown flag is unset.
     */
    fun scheduleSwitchGuide() {
        val hasShowGuide = KvStore.MmkvFactory.getDefaultKv()
            .getBoolean("key_show_live_room_switch_page", false)
        if (!hasShowGuide) {
            viewBinding.stickerLayout.postDelayed(hideGuideRunnable, 5000)
        }
    }

    /**
     * Every touch cancels the pending guide and posts it again. The guide therefore appears only
     * after 5 seconds with no touch: a touch at 3 s pushes it to 8 s.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        viewBinding.stickerLayout.removeCallbacks(hideGuideRunnable)
        scheduleSwitchGuide()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Removes the pending guide, closes any floating window, releases the engine and detaches the
     * page listener before clearing the audio state.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewBinding.stickerLayout.removeCallbacks(hideGuideRunnable)
        LiveRoomFloatWindowManager.instance.release()
        faceUnityEnabled = false
        LiveManager.instance.releaseEngine()
        viewBinding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        AudioStateManager.updateCurrentAudioState(null)
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen removes the mini player that onStop created.
        LiveRoomFloatWindowManager.instance.release()
    }

    override fun onBackPressed() {
        // The back key is ignored here
    }

    /**
     * Sends the minimize event on every stop while a room is current. The floating player is built
     * only when the room has both a pull URL and a type.
     */
    override fun onStop() {
        super.onStop()
        currentLiveItem?.apply {
            val event = createEvent("av_studio_minimize")
            event.put("studio_id", liveId.toString())
            event.put("studio_type", type.toString())
            event.send()
            val rtmpPullUrl: String? = this.rtmpPullUrl
            val type: String? = this.type
            // 启动悬浮窗
            if (rtmpPullUrl != null && type != null) {
                val manager = LiveRoomFloatWindowManager.instance
                AppEventBus.getInstance().register(manager)
                val inflater = LayoutInflater.from(this@LiveRoomAudienceActivity)
                // "ROOM_TYPE_ATTACH" rooms use the first layout; every other type uses the second.
                val root = if (type == "ROOM_TYPE_ATTACH") {
                    inflater.inflate(R.layout.live_room_float_window_view, null, false)
                } else {
                    inflater.inflate(
                        R.layout.live_room_float_window_view2,
                        null,
                        false
                    )
                }
                manager.textureView = root.findViewById(R.id.room_player)
                val closeView = root.findViewById<ImageView>(R.id.room_close)
                closeView.setClickListener {
                    LiveRoomFloatWindowManager.instance.release()
                }
                // Placed at 67% of the screen width and 65% of the height. On a 1080 × 2340
                // screen, for example, that gives x = 723.6 and y = 1521.
                val floatingMagnetView = FloatingMagnetView(this@LiveRoomAudienceActivity)
                val layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                floatingMagnetView.setLayoutParams(layoutParams)
                val xPos = DensityUtils.screenWidth * 0.67f
                val yPos = DensityUtils.screenHeight * 0.65f
                floatingMagnetView.x = xPos
                floatingMagnetView.y = yPos
                floatingMagnetView.setMagnetViewListener(
                    FloatingViewRestoreListener(this@LiveRoomAudienceActivity)
                )
                floatingMagnetView.addView(root)
                // Starts on its own with software decoding and the fast buffering strategy.
                val options = VideoOptions().apply {
                    isAutoStart = true
                    hardwareDecode = false
                    bufferStrategy = VideoBufferStrategy.FAST
                }
                val player = PlayerManager.buildLivePlayer(this@LiveRoomAudienceActivity, rtmpPullUrl, options)
                val textureView = root.findViewById<BaseTextureView>(R.id.room_player)
                // The player is set up and started only when the layout has its texture view. It
                // is muted, and only "ROOM_TYPE_ATTACH" rooms register the manager's observer.
                textureView?.apply {
                    player.setVideoScaleMode(VideoScaleMode.FULL)
                    player.setVolume(0f)
                    player.setupRenderView(textureView, VideoScaleMode.FULL)
                    if (type == "ROOM_TYPE_ATTACH") {
                        player.registerPlayerObserver(manager.playerObserver, true);
                    }
                    player.start()
                }
                // Kept on the manager, whose release is called from onResume, onDestroy and the
                // close button.
                manager.player = player

                // Shows the magnet view, with the player inside it, as the floating window.
                val floatingWindow = FloatingView.get()
                floatingWindow.customView(floatingMagnetView)
                floatingWindow.add()
            }
        }
    }

}
