/*
 * Hosts the user's visitor screen: a toolbar, two swipeable tabs for visitors and footprints, and
 * an open-VIP banner shown only to users who are not VIP. onCreateSafelyAfterAppFinishInit sets
 * the layout first, because every later step looks views up in it. It then builds the pager and
 * tab indicator, wires the banner button and a page listener, and binds VisitorHistoryEventHandler
 * to the event bus before posting a VisitorReadEvent.
 */
package com.obvovik.lanling.feature.visitor

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.ui.TabPagerAdapter
import app.base.sheet.ToolbarActivity
import app.visitor.history.OpenVipClickListener
import app.visitor.history.VisitorHistoryEventHandler
import app.visitor.history.VisitorHistoryPageListener
import app.visitor.fragment.FootprintFragment
import app.visitor.fragment.VisitorFragment
import app.tab.adapter.PrimaryTabScaleAdapter
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.user.VisitorReadEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.obvovik.lanling.R as LanlingR
import net.lucode.hackware.magicindicator.ViewPagerHelper

class VisitorHistoryActivity : ToolbarActivity() {
    /**
     * Optional listener that onDestroy removes from the pager whenever it is non-null.
     */
    var pageChangeListener: ViewPager.OnPageChangeListener? = null
    internal val lock = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_visitor_history)
        initToolbar()
        title = getString(R.string.visitor_mine)
        // Must run after setContentView, since initViewPager looks up the pager and the indicator
        // in the inflated layout.
        initViewPager()

        updateOpenVipVisibility()
        findViewById<Button>(LanlingR.id.btn_opne_vip).setOnClickListener(OpenVipClickListener(this))

        val viewPager = findViewById<ViewPager>(LanlingR.id.view_pager)
        viewPager.addOnPageChangeListener(VisitorHistoryPageListener(this))

        AppEventBus.bindContainerAndHandler(this, VisitorHistoryEventHandler(this))
        VisitorReadEvent().post()
    }

    override fun onDestroy() {
        super.onDestroy()
        pageChangeListener?.run {
            findViewById<ViewPager>(LanlingR.id.view_pager).removeOnPageChangeListener(this)
        }
    }

    fun initViewPager() {
        val titles = listOf(
            getString(R.string.visitor_tab_title),
            getString(R.string.visitor_footprint_tab_title)
        )
        val fragments = ArrayList<Fragment>()

        val tabContainer = findViewById<MagicIndicator>(LanlingR.id.toolbar_tab_layout)
        val viewPager = findViewById<ViewPager>(LanlingR.id.view_pager)
        // If the indicator view is missing, the tabs are skipped but the pager still gets its
        // pages. Adjust mode spreads the two titles over the indicator width, and ViewPagerHelper
        // keeps the indicator and pager positions in step.
        tabContainer?.run {
            val navigator = CommonNavigator(context)
            navigator.setAdjustMode(true)
            navigator.adapter = PrimaryTabScaleAdapter(titles, viewPager)
            tabContainer.navigator = navigator
            ViewPagerHelper.bind(tabContainer, viewPager)
        }

        // Added in the same order as titles, so index 0 is visitors and index 1 is footprints in
        // both the pager and the tabs.
        fragments.add(VisitorFragment())
        fragments.add(FootprintFragment())

        val adapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        // A limit of 2 with two pages keeps both fragments alive while the user switches tabs.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = adapter
    }

    /**
     * Shows the banner unless vipInfo exists and isVip is true, so a missing vipInfo or a null
     * flag still shows it.
     */
    fun updateOpenVipVisibility() {
        findViewById<LinearLayout>(LanlingR.id.ll_open_vip).visibility =
            if (UserExtra.getInstance().vipInfo?.isVip == true) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }
}
