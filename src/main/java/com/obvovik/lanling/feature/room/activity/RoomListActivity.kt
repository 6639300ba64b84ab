/*
 * Shows the chat-room list: it fetches room tags and builds one pager page per tag, placed between
 * a fixed recommend page and a follow page, with a tab indicator wired to the pager. Network
 * replies come back as bus events that initEvent's handler receives, so the handler is bound
 * before initData sends the tags request. Tapping the title view starts a create-room
 * verification, whose result leads to profile editing, a toast or a real-name dialog. A 3-second
 * ticker, gated on audio being idle and on a show counter, schedules up to three recommend
 * dialogs, and onDestroy disposes the timer subscriptions.
 */
package com.obvovik.lanling.feature.room.activity

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.base.sheet.ToolbarActivity
import app.databinding.TabPagerBinding
import app.room.dialog.RecommendDialogFragment
import app.font.ApiUrls
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.util.lazyFast
import app.tab.adapter.BlackTabScaleAdapter
import app.core.ToastHelper
import app.context.CommonHelper
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RoomTagsEvent
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.room.fragment.AVRoomFollowSublistFragment
import com.obvovik.lanling.feature.room.fragment.AVRoomSublistFragment
import com.obvovik.lanling.feature.verify.activity.VerifyFullActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 聊天室列表页面
 */
@Keep
class RoomListActivity : ToolbarActivity() {
    /**
     * Built on first access, it inflates the list layout without a parent and throws
     * NullPointerException naming the view if create_room, tab_layout or view_pager is absent, so
     * a layout mismatch fails here rather than later.
     */
    private val viewBinding by lazyFast {
        val view = layoutInflater.inflate(R.layout.activity_av_room_list_main, null, false)
        val createRoom = view.findViewById<TextView>(R.id.create_room)
                ?: throw NullPointerException("Missing required view with ID: createRoom")
        val tabLayout = view.findViewById<MagicIndicator>(R.id.tab_layout)
                ?: throw NullPointerException("Missing required view with ID: tabLayout")
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
                ?: throw NullPointerException("Missing required view with ID: viewPager")
        TabPagerBinding(view as ConstraintLayout, createRoom, tabLayout, viewPager)
    }
    /**
     * Identity token attached to both requests; RoomTagsEvent replies are accepted only when they
     * carry this exact object.
     */
    private val mRequestTag = Any()

    /**
     * Holds only the most recent dialog delay timer, since each schedule overwrites it;
     * mDialogTimers keeps every one of them for disposal.
     */
    private var mTimerDisposable: Disposable? = null
    /**
     * The 3-second polling subscription that drives startShowRecommendDialog.
     */
    private var mTimerDisposable2: Disposable? = null
    private val mDialogTimers = CompositeDisposable()

    // 弹窗逻辑
    // 推荐弹窗最大显示次数
    private val recommendDialogMaxAppearTimes = 3
    /**
     * Number of the next dialog to schedule, starting at 1; it grows on each schedule, so once it
     * passes 3 the polling filter drops every tick.
     */
    private var currentShowTimes = 1

    /**
     * mFragments and mTitles are parallel lists: index i of one pairs with index i of the other in
     * TabPagerAdapter.
     */
    private val mFragments: MutableList<BaseFragment> = ArrayList()
    private val mTitles: MutableList<CharSequence> = ArrayList()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.rootView)
        initToolbar()
        setTitle("聊天室")
        // initEvent runs before initData so that the RoomTagsEvent handler is registered before
        // the tags request is enqueued.
        initEvent()
        initBind()
        initData()

        // 来源，缺省为 default
        var from = intent.getStringExtra("from")
        // A missing extra is recorded as "default" in the entry record below.
        if (from == null) {
            from = "default"
        }
        CommonHelper.applyPrefsEntryChecked(from, "from", "av_room_list_enter", "from", from)

        // 判断是否需要跳转房间
        checkJumpRoom()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (mTimerDisposable != null) {
            mTimerDisposable!!.dispose()
        }

        if (mTimerDisposable2 != null) {
            mTimerDisposable2!!.dispose()
        }

        // Disposing the composite cancels every pending dialog timer, including those that
        // mTimerDisposable no longer references.
        mDialogTimers.dispose()
    }

    private fun checkJumpRoom() {
        val roomId = intent.getStringExtra("roomId")
        // Only when the launching intent names a room; a fresh Any() is passed rather than
        // mRequestTag.
        if (roomId != null) {
            RoomData.getInRoomCheck(Any(), roomId)
        }
    }

    private fun initBind() {
        // Taps within 1000 ms of the last one are dropped; the reply arrives as a
        // VerifyResultEvent handled in initEvent.
        ViewUtils.throttleClick(viewBinding.titleText, 1000) {
            val request = CommonHelper.newJsonEventRequest(mRequestTag, "requestTag", mRequestTag, VerifyResultEvent::class.java)
            request.requestData.requestUrl = ApiUrls.ROOM_CREATE_VERIFY
            request.enqueue()
        }
    }

    private fun initData() {
        val request = CommonHelper.newJsonEventRequest(mRequestTag, "requestTag", mRequestTag, RoomTagsEvent::class.java)
        request.requestData.requestUrl = ApiUrls.ROOM_TAGS
        request.enqueue()

        // 每3秒检查一次，未超过最大次数且音频空闲时安排推荐弹窗
        mTimerDisposable2 = Observable.interval(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(Predicate<Long> { currentShowTimes <= recommendDialogMaxAppearTimes })
                .filter(AudioIdleFilter)
                .subscribe(Consumer<Long> { startShowRecommendDialog(currentShowTimes) })
    }

    /**
     * 启动显示推荐弹窗
     * @param currentTimes 当前显示次数(1表示第一次显示)
     */
    private fun startShowRecommendDialog(currentTimes: Int) {
        // 超过最大次数不再弹出
        if (currentShowTimes > recommendDialogMaxAppearTimes) {
            // Guard for direct calls; the polling filter already stops ticks past the limit.
            return
        }

        // 本次延时(单位ms) 第一次3S 第二次33S 第三次63S
        val nextMs: Long = if (currentTimes == 1) {
            3000
        } else if (currentTimes == 2) {
            33000
        } else if (currentTimes == 3) {
            63000
        } else {
            Long.MAX_VALUE
        }

        // Incremented before the timer fires, so the next poll tick already sees the new count and
        // schedules the following dialog without waiting for this one to appear.
        currentShowTimes++

        mTimerDisposable = Observable.timer(nextMs, TimeUnit.MILLISECONDS)
                .compose { ViewUtils.transformObservable(it) }
                .subscribe(Consumer<Long> { RecommendDialogFragment.showRecommendDialog(supportFragmentManager, "RoomList") })
                .also { mDialogTimers.add(it) }
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe
            fun onEvent(event: RoomTagsEvent) {
                // Replies to requests made with any other tag are skipped.
                if (event.isFromThisRequestTag(mRequestTag)) {
                    initViewPager(event)
                }
            }

            // Delivered on the main thread, where the branches below open activities, toasts and
            // dialogs.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VerifyResultEvent) {
                // "failed" and "unverified" both lead to the real-name dialog; any other result
                // string is ignored.
                when (event.result) {
                    "success" -> {
                        Router.getInstance().openRoomProfileEdit(this@RoomListActivity, "")
                    }
                    "verifying" -> ToastHelper.getInstance().showToast("实名认证正在审核中", true)
                    "failed" -> showFullVerifyDialog()
                    "unverified" -> showFullVerifyDialog()
                }
            }
        })
    }

    /**
     * Example: tags with desc A and B give the titles 推荐, A, B and 关注 and four fragments, with the
     * first page created for an empty tag name.
     */
    private fun initViewPager(event: RoomTagsEvent) {
        val recommendName = "推荐"
        mTitles.add(recommendName)
        mFragments.add(AVRoomSublistFragment.newInstance(""))

        // Each tab title comes from the tag's desc, while its fragment is created with the tag's
        // name.
        for (roomTag in event.tags) {
            val roomTagTitle = roomTag.desc
            val name = roomTag.name
            mTitles.add(roomTagTitle)
            mFragments.add(AVRoomSublistFragment.newInstance(name))
        }

        val followName = "关注"
        mTitles.add(followName)
        mFragments.add(AVRoomFollowSublistFragment())

        viewBinding.run {
            // Indicator setup is skipped when the binding has no tab view, but the pager adapter
            // is still attached below.
            if (tabIndicator != null) {
                val context = ViewUtils.getContext()
                tabIndicator.setBackgroundColor(context.resources.getColor(R.color.cpColorWhite))
                val commonNavigator = CommonNavigator(tabIndicator.context)
                commonNavigator.setAdjustMode(false)
                commonNavigator.setAdapter(BlackTabScaleAdapter(mTitles.map { it.toString() }, viewPager))
                tabIndicator.setNavigator(commonNavigator)
                // ViewPagerHelper.bind forwards the pager's scroll and selection changes to the
                // indicator.
                ViewPagerHelper.bind(tabIndicator, viewPager)
            }
            val tabPagerAdapter = TabPagerAdapter(supportFragmentManager, mFragments, mTitles)
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Keeps the adapter told which page is selected on every page change.
                    tabPagerAdapter.setCurrentPage(position)
                }
            })
            viewPager.adapter = tabPagerAdapter
            // The limit equals the page count, so every page stays alive once created; with four
            // pages the limit is 4.
            viewPager.offscreenPageLimit = mFragments.size
            viewPager.currentItem = 0
        }
    }

    /**
     * 需要实名 弹窗
     */
    private fun showFullVerifyDialog() {
        // Only the primary click is overridden, opening VerifyFullActivity.
        LanLingNormalDialog.show(supportFragmentManager, R.string.action_tip,
                R.string.av_room_create_full_verify_dialog_message,
                R.string.action_cancel,
                R.string.av_room_create_full_verify_dialog_positive_button,
                object : LanLingNormalDialog.SimpleActionListener() {
                    override fun onPrimaryClick() {
                        Router.getInstance().openActivityOf(
                                this@RoomListActivity,
                                VerifyFullActivity::class.java
                        )
                    }
                }
        )
    }
}
