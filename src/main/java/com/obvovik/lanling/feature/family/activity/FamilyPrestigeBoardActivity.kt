/*
 * Shows three prestige boards for the family id taken from the "key_family_id" extra, in a
 * ViewPager with a clipped-title tab strip on a rounded background. Each board fragment gets its
 * own arguments Bundle carrying that same id. The titles list, in day, week and sum order, matches
 * the fragment list by position. A FamilyPrestigeBoardPageListener gets the activity and the same
 * fragment list, so the indexes it sees match the pager's positions.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import app.base.sheet.ToolbarActivity
import app.family.handler.FamilyPrestigeBoardPageListener
import family.prestige.board.PrestigeBoardFirstFragment
import family.prestige.board.PrestigeBoardSecondFragment
import family.prestige.board.PrestigeBoardThirdFragment
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.tab.adapter.BoardClipTitleAdapter
import app.util.ViewUtils
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.family_prestige_board_activity.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FamilyPrestigeBoardActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucent()
        setContentView(R.layout.family_prestige_board_activity)
        val familyId = intent.getStringExtra("key_family_id")
        // The page order is First, Third, Second, so position 1 (the week title) is
        // PrestigeBoardThirdFragment and position 2 (sum) is PrestigeBoardSecondFragment.
        val list = ArrayList<BaseFragment>().also {
            val dayBoard = PrestigeBoardFirstFragment()
            val weekBoard = PrestigeBoardThirdFragment()
            val sumBoard = PrestigeBoardSecondFragment()
            it.add(dayBoard)
            it.add(weekBoard)
            it.add(sumBoard)
        }
        // Arguments are set before the adapter attaches the fragments, as fragment arguments must
        // be. map is used here only for this side effect.
        list.map {
            it.arguments = Bundle().apply {
                putString("key_family_id", familyId)
            }
        }
        val titles = listOf(
                ViewUtils.getString(R.string.family_prestige_day_board),
                ViewUtils.getString(R.string.family_prestige_week_board),
                ViewUtils.getString(R.string.family_prestige_sum_board))
        val adapter = TabPagerAdapter(this@FamilyPrestigeBoardActivity.supportFragmentManager, list, titles)
        view_pager.adapter = adapter
        // A limit of 3 keeps all three boards loaded at once.
        view_pager.offscreenPageLimit = list.size
        view_pager.currentItem = 0
        view_pager.addOnPageChangeListener(FamilyPrestigeBoardPageListener(this@FamilyPrestigeBoardActivity, list))
        val selectTextColor = ViewUtils.getColor(R.color.prestige_board_love_select_text_color)
        val normalTextColor = ViewUtils.getColor(R.color.board_tab_normal_text_color)
        // The rounded background is applied only when the indicator view exists.
        magic_indicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        val navigator = CommonNavigator(this@FamilyPrestigeBoardActivity).apply {
            this.isAdjustMode = false // each tab as wide as its title, the row scrolls
            this.adapter = BoardClipTitleAdapter(titles, selectTextColor, normalTextColor, view_pager)
        }
        magic_indicator?.navigator = navigator
        ViewPagerHelper.bind(magic_indicator, view_pager)

        // The back view only closes the activity.
        ViewUtils.setOnClickListener(back) { finish() }
    }
}
