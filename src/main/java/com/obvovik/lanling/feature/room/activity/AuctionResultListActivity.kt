/*
 * Shows auction results as pager pages with a tab indicator in the toolbar. The user id comes from
 * the intent. If it matches the signed-in user, there are two pages, auctioneer and auctionee
 * results, and the title is cleared. Otherwise there is one auctioneer page and the title is
 * shown.
 */
package com.obvovik.lanling.feature.room.activity

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.ui.common.UserData
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.base.sheet.ToolbarActivity
import app.tab.adapter.PrimaryTabScaleAdapter
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.room.fragment.AuctionResultListFragment
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class AuctionResultListActivity : ToolbarActivity() {
    private var userId = ""
    /**
     * Filled once in onCreate in page order. Its size also sets the offscreen page limit.
     */
    private val fragments = ArrayList<BaseFragment>()
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_auction_result_list)
        // A missing extra or a null value leaves userId empty, which gives the one-page view
        // unless the signed-in id is also empty.
        if (intent.hasExtra(KEY_USER_ID)) {
            userId = intent.getStringExtra(KEY_USER_ID) ?: ""
        }
        initToolbar()
        val titles = ArrayList<CharSequence>()
        if (UserData.getInstance().userId == userId) {
            title = ""
            titles.add(getString(R.string.auction_results))
            titles.add(getString(R.string.be_auctioned_results))
            // The role string given to each fragment must match the title at the same index.
            fragments.add(AuctionResultListFragment.newInstance(userId, "Auctioneer"))
            fragments.add(AuctionResultListFragment.newInstance(userId, "Auctionee"))
        } else {
            title = getString(R.string.auction_results)
            fragments.add(AuctionResultListFragment.newInstance(userId, "Auctioneer"))
        }
        val pager = findViewById<ViewPager>(id.view_pager)
        findViewById<MagicIndicator>(id.toolbar_tab_layout)?.run {
            navigator = CommonNavigator(context).apply {
                // Adjust mode is off, so tabs keep their own widths instead of splitting the bar
                // evenly.
                isAdjustMode = false
                adapter = PrimaryTabScaleAdapter(titles.map { it.toString() }, pager)
            }
            // Binding lets page scrolls and selections move the tab indicator.
            ViewPagerHelper.bind(this, pager)
        }
        val pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(id.view_pager).apply {
            // Keeps every page alive off screen, so switching tabs does not recreate the other
            // fragment.
            offscreenPageLimit = fragments.size
            adapter = pagerAdapter
            currentItem = 0
        }
    }

    companion object {
        /**
         * Intent extra key for the user whose results are shown.
         */
        const val KEY_USER_ID = "key_user_id"
    }
}
