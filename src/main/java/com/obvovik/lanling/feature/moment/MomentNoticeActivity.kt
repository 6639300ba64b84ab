/*
 * Shows moment notices in two tabs, comments first and likes second, over a ViewPager. The tab
 * titles, the fragment list and the pager adapter share the same index order, and a MagicIndicator
 * navigator is bound to the pager so tab taps and swipes stay in step. The starting tab comes from
 * the intent, and an event handler is bound to the activity once the views are set up.
 */
package com.obvovik.lanling.feature.moment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.sheet.ToolbarActivity
import app.base.ui.TabPagerAdapter
import app.moment.event.MomentNoticeEventHandler
import app.permission.dialog.CollectionUtils
import app.tab.adapter.PaddedTabScaleAdapter
import com.obvovik.base.event.AppEventBus
import com.bellenor.coudui.R
import app.moment.notice.ui.EmptyStateHost
import app.moment.notice.ui.LikeNoticeFragment as MomentLikeFragment
import app.util.ViewUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * Shows the comment and like notices of moments in two tabs.
 */
class MomentNoticeActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_moment_notice)
        initToolbar()
        setTitle(ViewUtils.getString(R.string.moment_notice))

        // Index 0 opens the comment tab and 1 the like tab; when the extra is absent the comment
        // tab is shown.
        val tab = intent.getIntExtra("key_init_notice_page_index", 0)
        val fragmentList = ArrayList<Fragment>()
        // The order here must match tabList below: position 0 is comments and position 1 is likes.
        fragmentList.add(EmptyStateHost())
        fragmentList.add(MomentLikeFragment())

        val tabList = CollectionUtils.asList(ViewUtils.getString(R.string.moment_comment), ViewUtils.getString(R.string.moment_like))
        // The indicator is optional and only configured when the layout has it, while the pager is
        // required.
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)!!
        magicIndicator?.let {
            val commonNavigator = CommonNavigator(it.context)
            // Adjust mode spreads the tabs across the full indicator width instead of letting them
            // scroll.
            commonNavigator.isAdjustMode = true
            commonNavigator.adapter = PaddedTabScaleAdapter(tabList, viewPager)

            it.navigator = commonNavigator
            // Binding keeps the indicator's selection and scroll offset in step with the pager.
            ViewPagerHelper.bind(it, viewPager)
        }

        val adapter = TabPagerAdapter(supportFragmentManager, fragmentList, tabList)
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        viewPager.offscreenPageLimit = fragmentList.size
        viewPager.adapter = adapter
        // The page is selected after the adapter is set; ViewPager clamps an index beyond the last
        // page, so an extra of 5 lands on the like tab.
        viewPager.currentItem = tab

        // ------------------------------------event-----------------------------------------------
        AppEventBus.bindContainerAndHandler(this, MomentNoticeEventHandler(this))
    }

}
