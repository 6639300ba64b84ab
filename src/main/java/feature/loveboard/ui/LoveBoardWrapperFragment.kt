/*
 * Hosts the love board's daily, weekly and total tabs in a ViewPager with a scrolling tab
 * indicator above it. On view creation it rebuilds the fragment list and pairs it by position with
 * the tab titles in a TabPagerAdapter. It then builds a CommonNavigator for the MagicIndicator and
 * binds the indicator to the pager, so swipes and tab taps stay in step.
 */
package feature.loveboard.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import app.tab.adapter.BoardClipTitleAdapter
import app.util.ViewUtils
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.fragment_love_board_wrapper.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class LoveBoardWrapperFragment : BaseFragment() {

    /**
     * Rebuilt on each view creation; its order must match the order of the titles.
     */
    val fragments = mutableListOf<BaseFragment>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_love_board_wrapper, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Cleared first so a recreated view does not add a second set of three fragments.
        fragments.clear()
        fragments += DailyLoveBoardFragment()
        fragments += WeeklyLoveBoardFragment()
        fragments += TotalLoveBoardFragment()

        val tabs = mutableListOf<CharSequence>()
        tabs += ViewUtils.getString(R.string.board_daily_board)
        tabs += ViewUtils.getString(R.string.board_week_board)
        tabs += ViewUtils.getString(R.string.board_summed_board)
        // Fragments and titles are paired by index: daily, weekly, total.
        val pagerAdapter = TabPagerAdapter(childFragmentManager, fragments, tabs)

        view_pager.adapter = pagerAdapter
        // The limit equals the page count of three, so ViewPager keeps every tab's page alive
        // while swiping and no tab reloads its list on return.
        view_pager.offscreenPageLimit = fragments.size
        val selectColor = ViewUtils.getColor(R.color.board_love_tab_select_text_color)
        val textColor = ViewUtils.getColor(R.color.board_tab_normal_text_color)
        val context: Context = requireContext()
        val magicIndicator: MagicIndicator? = magic_indicator
        val mViewPager: ViewPager? = view_pager
        magicIndicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        val commonNavigator = CommonNavigator(context)
        // Each tab as wide as its title (the three titles don't fit a third of the width each);
        // the row scrolls.
        commonNavigator.isAdjustMode = false
        // The adapter receives the titles as plain strings, both colours and the pager it is to
        // drive when a tab is selected.
        commonNavigator.adapter = BoardClipTitleAdapter(tabs.map { it.toString() }, selectColor, textColor, mViewPager)
        magicIndicator?.navigator = commonNavigator

        // Runs after the navigator is set, so the pager's scroll and selection changes reach the
        // adapter built above.
        MagicIndicatorHelper.bind(magicIndicator, mViewPager)
    }
}
