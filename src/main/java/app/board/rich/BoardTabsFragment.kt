/*
 * Hosts the daily, weekly and all-time rich boards as three swipeable pages under a scrolling tab
 * strip. When the view is ready, it builds the page list and matching titles and hands both to a
 * TabPagerAdapter on the ViewPager. It then drives a MagicIndicator tab row from the same pager,
 * so taps and swipes stay in step.
 */
package app.board.rich

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.tab.adapter.BoardClipTitleAdapter
import app.support.common.util.AppContext
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.obvovik.lanling.R as LanlingR

class BoardTabsFragment : BaseFragment() {
    /**
     * Pages in tab order, handed to the adapter and used to size offscreenPageLimit.
     */
    val fragments: MutableList<BaseFragment> = ArrayList()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Page order must match the titles below. The list is rebuilt on each view init, so a
        // second onInitView on this instance keeps exactly three pages.
        this.fragments.clear()
        this.fragments.add(DailyBoardFragment())
        this.fragments.add(WeekBoardFragment())
        this.fragments.add(AllBoardFragment())

        val titles = ArrayList<CharSequence>()
        titles.add(AppContext.getString(R.string.board_daily_board))
        titles.add(AppContext.getString(R.string.board_week_board))
        titles.add(AppContext.getString(R.string.board_summed_board))

        val adapter = TabPagerAdapter(childFragmentManager, fragments, titles)

        requireView().findViewById<ViewPager>(LanlingR.id.view_pager).let {
            it.adapter = adapter
            // The limit equals the page count (3), so every page stays alive once created and
            // switching tabs does not rebuild a board.
            it.offscreenPageLimit = fragments.size
        }

        val selectedTextColor = AppContext.getColor(R.color.board_rich_tab_select_text_color)
        val normalTextColor = AppContext.getColor(R.color.board_tab_normal_text_color)

        val commonNavigator = CommonNavigator(requireContext())
        // Each tab as wide as its title (the three don't fit a third of the width); the row scrolls.
        commonNavigator.isAdjustMode = false
        val viewPager: ViewPager = requireView().findViewById(LanlingR.id.view_pager)
        // This may be null, and the safe calls then skip its background and navigator.
        val magicIndicator: MagicIndicator? = requireView().findViewById(LanlingR.id.magic_indicator)
        magicIndicator?.setBackgroundResource(R.drawable.round_indicator_bg)

        commonNavigator.adapter = BoardClipTitleAdapter(titles.map { it.toString() }, selectedTextColor, normalTextColor, viewPager)

        magicIndicator?.navigator = commonNavigator
        // Binding feeds pager scroll events to the indicator, so the highlighted tab follows
        // swipes.
        MagicIndicatorHelper.bind(magicIndicator, viewPager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This layout must hold the view_pager and magic_indicator ids looked up above.
        return inflater.inflate(R.layout.fragment_rich_board_wrapper, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
