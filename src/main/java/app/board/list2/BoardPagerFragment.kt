/*
 * Hosts a two-tab pager that holds a daily and a weekly rich-rank fragment for one room. Once the
 * view exists, it builds both child fragments and passes each the room id. It pairs them with two
 * localized titles in a TabPagerAdapter. It then attaches a MagicIndicator tab strip whose clicks
 * and highlight follow the pager through ViewPagerHelper. Setup depends on the layout from
 * onCreateView, because every lookup goes through requireView().
 */
package app.board.list2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.tab.adapter.BoardClipPaddedAdapter
import app.util.ViewUtils
import com.obvovik.lanling.R.id
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class BoardPagerFragment @JvmOverloads constructor(
        private val roomId: String = ""
) : BaseFragment() {

    /**
     * Owned by this fragment and shared with the pager adapter, so its order decides the tab
     * order: index 0 is daily and index 1 is weekly.
     */
    private val fragments = ArrayList<BaseFragment>()
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val dailyBoard = DailyRichRankFragment().apply {
            this.roomId = this@BoardPagerFragment.roomId
        }
        val weekBoard = WeeklyRichRankFragment().apply {
            this.roomId = this@BoardPagerFragment.roomId
        }

        // Cleared first so that running this setup again on a recreated view does not add a third
        // and fourth page.
        fragments.clear()
        fragments.add(dailyBoard)
        fragments.add(weekBoard)

        val titles = ArrayList<CharSequence>()
        titles.add(ViewUtils.getString(R.string.board_daily_board))
        titles.add(ViewUtils.getString(R.string.board_week_board))

        // The child fragment manager is used so the rank pages live and die with this fragment,
        // not with the activity.
        val adapter = TabPagerAdapter(childFragmentManager, fragments, titles)

        val pager = requireView().findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = adapter

        // The limit equals the page count (2), so both rank pages stay created while the user
        // switches tabs.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size

        val normalColor = ViewUtils.getColor(R.color.room_tab_normal_text_color)
        val selectedColor = ViewUtils.getColor(R.color.board_tab_normal_text_color)
        val context = requireContext()
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        val pager1 = requireView().findViewById<ViewPager>(R.id.view_pager)

        magicIndicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        val commonNavigator = CommonNavigator(context)
        // In adjust mode the navigator spreads its tabs across the full width, not letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        // Gets the same titles as the pager adapter, in the same order, so each tab label matches
        // its page.
        commonNavigator.adapter = BoardClipPaddedAdapter(
                titles.map { it.toString() },
                normalColor,
                selectedColor,
                pager1
        )
        magicIndicator?.navigator = commonNavigator
        // Links indicator and pager so that swipes move the highlight and tab taps change the
        // page.
        ViewPagerHelper.bind(magicIndicator, pager1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_heroism_top_rank_wrapper, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
