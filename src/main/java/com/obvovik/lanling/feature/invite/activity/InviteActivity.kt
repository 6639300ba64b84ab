/*
 * Builds the invite screen. It shows the user's invite code and two list tabs, earnings and
 * invites, in a pager linked to a tab indicator. It also runs a pulsing invite button and a
 * flipper fed by flipperAdapter. Data comes from two event requests tagged with requestTag: the
 * reward speaker list once at creation, and the index data on every resume, with
 * InviteIndexEventHandler bound to this activity on AppEventBus. adjustAppBarOffset switches to
 * the second tab and moves the app bar toward the money area.
 */
package com.obvovik.lanling.feature.invite.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import app.ui.common.UserData
import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import app.withdraw.FlipperModel
import app.invite.fragment.TabItem
import app.invite.ui.InviteFlipperCallback
import app.invite.ui.InviteIndexEventHandler
import app.base.ui.TabPagerAdapter
import app.tab.adapter.SecondaryTabScaleAdapter
import app.util.android.res.ResUtil
import com.google.android.material.appbar.AppBarLayout
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.invite.InviteIndexEvent
import com.obvovik.lanling.event.invite.InviteRewardSpeakerEvent
import com.obvovik.lanling.widget.flipper.ViewFlipper2
import com.bellenor.coudui.R
import kotlin.math.abs
import app.analytics.Analytics
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.InviteClickListener
import net.lucode.hackware.magicindicator.ViewPagerHelper

class InviteActivity : ToolbarActivity() {
    /**
     * A fresh object per activity instance, passed as the tag of every request this screen
     * enqueues.
     */
    val requestTag = Any()
    val flipperAdapter = FlipperModel()
    var indexEvent: InviteIndexEvent? = null
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.activity_invite)
        initToolbar()
        setTitle(ResUtil.getString(R.string.invite_title))
        val tvCopyCode = findViewById<TextView>(R.id.tvCopyCode)
        // The label reads the fixed "my invite code" prefix, then the current user id, then a "tap
        // to copy" hint; taps on it go to listener index 2.
        val codeText = StringBuilder("我的邀请码：")
        codeText.append(UserData.getInstance().userId).append(" (点击复制)")
        tvCopyCode.text = codeText.toString()
        val tabList = listOf<CharSequence>("收益列表", "邀请列表")
        // Fragment order matches tabList: listType 1 backs the earnings title and listType 2 the
        // invites title.
        val fragments = listOf(TabItem().apply { listType = 1 }, TabItem().apply { listType = 2 })
        val magicIndicator = findViewById<MagicIndicator>(R.id.inviteMagicIndicator)
        val inviteViewPager = findViewById<ViewPager>(R.id.inviteViewPager)
        // The indicator is optional in the layout; without it the pager still gets its adapter but
        // has no tab strip bound to it.
        if (magicIndicator != null) {
            val commonNavigatorVest = CommonNavigator(magicIndicator.context)
            commonNavigatorVest.isAdjustMode = true
            commonNavigatorVest.adapter = SecondaryTabScaleAdapter(tabList.map { it.toString() }, inviteViewPager)
            magicIndicator.navigator = commonNavigatorVest
            ViewPagerHelper.bind(magicIndicator, inviteViewPager)
        }
        val okActiveTabAdapter = TabPagerAdapter(supportFragmentManager, fragments, tabList)
        // An offscreen limit equal to the fragment count (2) keeps both tabs alive when switching
        // between them.
        findViewById<ViewPager>(R.id.inviteViewPager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.inviteViewPager).currentItem = 0
        findViewById<ViewPager>(R.id.inviteViewPager).adapter = okActiveTabAdapter

        //邀请赚钱，点击的动画效果
        val scaleAnimation = ScaleAnimation(
            0.85f, 1.0f, 0.85f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // The scale runs between 85% and 100% around the view's center, reversing every 500 ms
        // with no end, so the button keeps pulsing.
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.duration = 500L
        scaleAnimation.interpolator = AccelerateDecelerateInterpolator()
        findViewById<ImageView>(R.id.ivNowInvite).startAnimation(scaleAnimation)

        findViewById<ViewFlipper2>(R.id.viewFlipper).setAdapter(flipperAdapter)
        findViewById<ViewFlipper2>(R.id.viewFlipper).setViewFlippedListener(InviteFlipperCallback(this))
        // Each clickable view gets its own listener keyed by an index from 0 to 4, plus this
        // activity.
        findViewById<ImageView>(R.id.ivNowInvite).setOnClickListener(InviteClickListener(0, this))
        findViewById<ImageView>(R.id.ivInviteTip).setOnClickListener(InviteClickListener(1, this))
        findViewById<TextView>(R.id.tvCopyCode).setOnClickListener(InviteClickListener(2, this))
        findViewById<TextView>(R.id.tvWithdraw).setOnClickListener(InviteClickListener(3, this))
        findViewById<LinearLayout>(R.id.llWaitGet).setOnClickListener(InviteClickListener(4, this))
        AppEventBus.bindContainerAndHandler(this, InviteIndexEventHandler(this))
        val speakerRequest = JsonEventRequest(requestTag, InviteRewardSpeakerEvent::class.java)
        val requestData = speakerRequest.requestData
        requestData.setRequestUrl(ApiUrls.INVITE_REWARD_SPEAKER)
        // Asks for 10 speaker entries; unlike the index data, this list is fetched only once, at
        // creation.
        requestData.addQueryData("num", 10)
        speakerRequest.enqueue()

        //埋点上传
        val fromPage = intent.getStringExtra("from_page")
        // The entry event is logged only when the caller passed a non-empty from_page, and flush
        // is called right after logging it.
        if (!TextUtils.isEmpty(fromPage)) {
            val logEventParams = Bundle()
            logEventParams.putString("from", fromPage)
            Analytics.getInstance().tracker?.logEvent("enter_invite_page_v2", logEventParams)
            Analytics.getInstance().flush()
        }
    }

    override fun onResume() {
        super.onResume()
        //获取最新一次的数据
        val indexRequest = JsonEventRequest(requestTag, InviteIndexEvent::class.java)
        indexRequest.requestData.setRequestUrl(ApiUrls.INVITE_INDEX)
        indexRequest.enqueue()
    }

    companion object {
        //切换到邀请列表，并把顶部栏滚动到收益区域
        @JvmStatic
        fun adjustAppBarOffset(activity: InviteActivity) {
            activity.findViewById<ViewPager>(R.id.inviteViewPager).setCurrentItem(1)
            val viewTar = activity.findViewById<View>(R.id.viewMoneyBg)
            // Example: if viewMoneyBg.top is 300 px and 2 dp is 6 px, topOffset is 294 and the
            // behavior offset becomes -294, scrolling the header up by that amount.
            val offsetValue = ResUtil.dp2px(2).toInt()
            val topOffset = viewTar.top - offsetValue
            val layoutParams = activity.findViewById<AppBarLayout>(R.id.appbarLayout).layoutParams
            val behavior = if (layoutParams is CoordinatorLayout.LayoutParams) layoutParams.behavior else null
            // Nothing moves when the app bar has no AppBarLayout.Behavior or the offset is zero;
            // abs keeps the offset negative even when the view sits within the 2 dp margin.
            if (behavior is AppBarLayout.Behavior && topOffset != 0) {
                behavior.setTopAndBottomOffset(-abs(topOffset))
            }
        }
    }
}
