/*
 * Shows the guard lists as two swipeable tabs. It builds two GuardListFragment pages that differ
 * only in their "key_guard_type" argument, "my_guard" first and "guard" second, and puts them with
 * matching titles into a TabPagerAdapter on view_pager. The tab indicator is bound to the same
 * pager, so tapping a tab and swiping stay in step. A toolbar button opens the privacy settings
 * screen.
 */
package com.obvovik.lanling.feature.guard.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base.sheet.ToolbarActivity
import app.base.ui.TabPagerAdapter
import app.guard.detail.GuardListFragment
import app.tab.adapter.PrimaryTabScaleAdapter
import app.util.setOnClickDebounceListener
import com.obvovik.lanling.feature.setting.activity.SettingPrivacyActivity
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.guard_list_activity.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class GuardListActivity : ToolbarActivity() {
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.guard_list_activity)
        initToolbar()

        go_setting.setOnClickDebounceListener {
            Router.instance.openActivityOf(this@GuardListActivity, SettingPrivacyActivity::class.java)
        }

        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        val titles = listOf(getString(R.string.guard_list_title_my_guard), getString(R.string.guard_list_title_guard))

        val fragments = ArrayList<Fragment>()
        fragments.add(GuardListFragment().apply {
            arguments = bundleOf("key_guard_type" to "my_guard")
        })
        fragments.add(GuardListFragment().apply {
            arguments = bundleOf("key_guard_type" to "guard")
        })

        val tabPagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        // The limit equals the page count, 2 here, so the pager keeps the other tab's page instead
        // of tearing it down when the user swipes away.
        view_pager.offscreenPageLimit = fragments.size
        view_pager.adapter = tabPagerAdapter

        val magicIndicator = indicator
        val viewPager = view_pager
        // If the synthetic view lookup returns null, indicator setup is skipped and the pager
        // still works without tabs.
        if (magicIndicator != null) {
            val commonNavigator = CommonNavigator(magicIndicator.context).apply {
                // With adjust mode off, tabs keep their own widths rather than being stretched to
                // share the indicator width evenly.
                isAdjustMode = false
            }
            commonNavigator.adapter = PrimaryTabScaleAdapter(titles, viewPager)
            magicIndicator.navigator = commonNavigator
            ViewPagerHelper.bind(magicIndicator, viewPager)
        }
    }

}
