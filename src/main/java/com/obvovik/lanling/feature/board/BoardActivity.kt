/*
 * Shows three ranking boards as swipeable pages under a tab strip. Fragments and titles are built
 * as parallel lists, so the tab at position i labels the fragment at position i, and the tab
 * adapter and pager adapter both read the same titles list. The indicator is wired only if its
 * view exists, while the pager is always set up and reports page changes to a listener built with
 * this activity.
 */
package com.obvovik.lanling.feature.board

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.base.sheet.ToolbarActivity
import app.board.BoardPageChangeListener
import app.board.goddess.GoddessBoardWrapperFragment
import feature.loveboard.ui.LoveBoardWrapperFragment
import app.board.rich.BoardTabsFragment
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.permission.dialog.CollectionUtils
import app.tab.adapter.BoardScaleTabAdapter
import com.obvovik.lanling.R.id
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.BoardRuleClickListener
import net.lucode.hackware.magicindicator.ViewPagerHelper

class BoardActivity : ToolbarActivity() {
    /**
     * The order of adds below fixes the page order: 0 love, 1 goddess, 2 rich.
     */
    val fragments: MutableList<BaseFragment> = arrayListOf()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setTranslucent() // 沉浸式状态栏
        setContentView(R.layout.activity_board)
        val loveBoardFragment = LoveBoardWrapperFragment()

        val goddessBoardFragment = GoddessBoardWrapperFragment()

        val richBoardFragment = BoardTabsFragment()

        fragments.add(loveBoardFragment)
        fragments.add(goddessBoardFragment)
        fragments.add(richBoardFragment)
        // Must follow the same order as fragments, so a new board needs a fragment and a title at
        // the same index.
        val titles = CollectionUtils.listOf(arrayOf(
                getString(R.string.board_love_board),
                getString(R.string.board_girl_board),
                getString(R.string.board_rich_board)))

        val toolbarIndicator: MagicIndicator? = findViewById(id.toolbar_tab_layout)
        val rank_view_pager: ViewPager? = findViewById(id.rank_view_pager)
        if (toolbarIndicator != null) {
            val commonNavigator = CommonNavigator(toolbarIndicator.getContext())
            // With adjust mode off, tabs keep their own widths instead of being spread to fill the
            // strip.
            commonNavigator.setAdjustMode(false)
            commonNavigator.setAdapter(BoardScaleTabAdapter(titles, rank_view_pager))
            toolbarIndicator.setNavigator(commonNavigator)
            ViewPagerHelper.bind(toolbarIndicator, rank_view_pager)
        }

        val adapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        // With three fragments the limit is 3, so every page stays created while swiping.
        findViewById<ViewPager>(id.rank_view_pager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(id.rank_view_pager).currentItem = 0
        findViewById<ViewPager>(id.rank_view_pager).adapter = adapter
        findViewById<ViewPager>(id.rank_view_pager).addOnPageChangeListener(BoardPageChangeListener(this))

        // The back button and the rule label share one listener class, told apart by the first
        // argument, 0 or 1.
        findViewById<ImageButton>(id.back).setOnClickListener(BoardRuleClickListener(0, this))
        findViewById<TextView>(id.board_rule).setOnClickListener(BoardRuleClickListener(1, this))
    }
}
