/*
 * Shows friends, subscriptions and fans as swipeable tabs, with an extra recent-contacts tab in
 * front when opened in select mode. Creation first reads the intent extras, then wires the back
 * and search buttons, then builds matching lists of tab titles and fragments. Those lists feed
 * both the tab indicator and the pager adapter. A FriendSelectEventHandler built with this
 * activity is bound to the app event bus, and selectMode and familyId are public for outside
 * readers.
 */
package com.obvovik.lanling.feature.friend.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import app.base.sheet.ToolbarActivity
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.core.ActivityTracker
import app.friend.search.FriendSelectEventHandler
import app.tab.adapter.PrimaryTabScaleAdapter
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.util.safeSetOnClickListener
import friend.list.ui.BaseFriendFragment
import friend.list.ui.FansFragment
import friend.list.ui.RecentContactsFragment
import friend.list.ui.SubscribeFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 好友列表/选择页面
 */
class FriendListActivity : ToolbarActivity() {
    /**
     * 是否是选择模式
     */
    var selectMode = false

    /**
     * 初始选中标签下标
     */
    private var initialIndex = 0

    /**
     * Filled in initViews in the same order as the tab titles, so each title lines up with its
     * page.
     */
    private val fragments = mutableListOf<BaseFragment>()

    val lock = Any()

    /**
     * Stays empty unless the intent carries key_family_id.
     */
    var familyId: String = ""


    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_friend)
        // Extras must be read before initViews, because selectMode decides which tabs and
        // fragments get created.
        if (intent.hasExtra("key_friends_select_mode")) {
            selectMode = intent.getBooleanExtra("key_friends_select_mode", false)
        }
        if (intent.hasExtra("key_family_id")) {
            this.familyId = intent.getStringExtra("key_family_id")
        }
        // The index counts from the first visible tab. In select mode 0 is recent contacts,
        // otherwise 0 is friends.
        initialIndex = intent.getIntExtra("index", 0)
        initBind()
        initViews()
    }

    private fun initBind() {
        findViewById<ImageButton>(R.id.back).safeSetOnClickListener { finish() }
        findViewById<ImageButton>(R.id.friend_search_button).safeSetOnClickListener {
            Router.getInstance()
            // Starts the search screen from whichever activity is tracked as started, and does
            // nothing if none is tracked.
            val activity = ActivityTracker.getInstance()?.getStartedActivity() ?: return@safeSetOnClickListener
            activity.startActivity(Intent(activity, UserSearchActivity::class.java))
        }
    }

    private fun initViews() {
        val tabs = mutableListOf<CharSequence>()
        // Select mode adds one tab at the front, giving four tabs instead of three.
        if (selectMode) {
            tabs.add(getString(R.string.friend_list_tab_recent))
        }
        tabs.add(getString(R.string.friend_list_tab_friend))
        tabs.add(getString(R.string.friend_list_tab_subsribe))
        tabs.add(getString(R.string.friend_list_tab_fans))
        if (selectMode) {
            fragments.add(RecentContactsFragment())
        }
        fragments.add(BaseFriendFragment())
        fragments.add(SubscribeFragment())
        fragments.add(FansFragment())
        val tabLayout: MagicIndicator? = findViewById(R.id.toolbar_tab_layout)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        // Without the indicator view the pager still gets its adapter, just with no tab strip
        // bound to it.
        if (tabLayout != null) {
            val navigator = CommonNavigator(tabLayout.context)
            navigator.setAdjustMode(false)
            navigator.adapter = PrimaryTabScaleAdapter(tabs.map { it.toString() }, viewPager)
            tabLayout.navigator = navigator
            ViewPagerHelper.bind(tabLayout, viewPager)
        }

        val adapter = TabPagerAdapter(supportFragmentManager, fragments, tabs)

        // The limit equals the page count (3 or 4), so every page stays alive and none is rebuilt
        // while swiping.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // Set after the adapter so the index selects one of the populated pages.
        findViewById<ViewPager>(R.id.view_pager).currentItem = initialIndex
        AppEventBus.bindContainerAndHandler(this, FriendSelectEventHandler(this))

    }
}
