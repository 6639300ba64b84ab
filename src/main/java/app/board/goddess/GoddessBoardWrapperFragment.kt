/*
 * Hosts the goddess board as three tabs, daily, weekly and total, each its own fragment paged by a
 * ViewPager under a MagicIndicator tab strip. Setup runs once the view exists. It builds the
 * fragments and their localized titles in matching order and wraps them in a TabPagerAdapter on
 * the child fragment manager. The same titles and pager then feed BoardClipTitleAdapter, so the
 * tab strip and the pages stay in step.
 */
package app.board.goddess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.tab.adapter.BoardClipTitleAdapter
import app.util.ViewUtils
import com.obvovik.lanling.R.id
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class GoddessBoardWrapperFragment : BaseFragment() {
    private val fragments = mutableListOf<BaseFragment>()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Cleared first so that running this setup again does not append a second set of
        // fragments. Titles follow in the same order, so index i in both lists always means the
        // same tab.
        fragments.clear()
        fragments.add(DailyBoardFragment())
        fragments.add(WeeklyBoardFragment())
        fragments.add(TotalBoardFragment())

        val titles = mutableListOf<String>()
        val title1 = ViewUtils.getString(R.string.board_daily_board)
        titles.add(title1)
        val title2 = ViewUtils.getString(R.string.board_week_board)
        titles.add(title2)
        val title3 = ViewUtils.getString(R.string.board_summed_board)
        titles.add(title3)
        val adapter = TabPagerAdapter(childFragmentManager, fragments, titles)

        val viewPager: ViewPager = requireView().findViewById(R.id.view_pager)
        viewPager.adapter = adapter
        // With three pages and a limit of three, every board stays alive, so switching tabs does
        // not destroy a board and reload its list.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit =
                fragments.size

        val selectedTextColor = ViewUtils.getColor(R.color.board_girl_tab_selected_text_color)
        val normalTextColor = ViewUtils.getColor(R.color.board_tab_normal_text_color)
        val context = requireContext()
        val magicIndicator: MagicIndicator? = requireView().findViewById(R.id.magic_indicator)
        val indicatorPager: ViewPager? = requireView().findViewById(R.id.view_pager)
        magicIndicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        val navigator = CommonNavigator(context)
        // Each tab as wide as its title (the three don't fit a third of the width); the row scrolls.
        navigator.setAdjustMode(false)
        navigator.setAdapter(
            BoardClipTitleAdapter(titles, selectedTextColor, normalTextColor, indicatorPager)
        )
        magicIndicator?.setNavigator(navigator)
        // hooks the indicator up to the pager
        ViewPagerHelper.bind(magicIndicator, indicatorPager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_goddess_board_wrapper, container, false)
}
