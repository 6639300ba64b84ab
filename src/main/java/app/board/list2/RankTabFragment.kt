/*
 * Hosts the room's charm boards in a two-page pager, daily then weekly, with a tab indicator above
 * it. Each page fragment is created here and given this fragment's room id before the pager
 * adapter attaches it. The titles list is kept in the same order as the fragments, so tab i names
 * page i.
 */
package app.board.list2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.R.id
import com.bellenor.coudui.R
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.tab.adapter.BoardClipPaddedAdapter
import app.util.ViewUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class RankTabFragment(val roomId: String = "") : BaseFragment() {

    private val fragments = mutableListOf<BaseFragment>()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Cleared so a second view creation does not stack extra pages onto the list.
        fragments.clear()
        fragments.add(DailyCharmRankFragment().apply { this.roomId = this@RankTabFragment.roomId })
        fragments.add(WeeklyCharmRankFragment().apply { this.roomId = this@RankTabFragment.roomId })

        val titles = mutableListOf<CharSequence>(
                ViewUtils.getString(R.string.board_daily_board),
                ViewUtils.getString(R.string.board_week_board)
        )

        val adapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = adapter
        // With the limit equal to the page count (2), both pages stay alive and keep their loaded
        // data when swiped away.
        viewPager.offscreenPageLimit = fragments.size

        val selectedColor = ViewUtils.getColor(R.color.board_girl_tab_selected_text_color)
        val normalColor = ViewUtils.getColor(R.color.board_tab_normal_text_color)

        val ctx = this.requireContext()
        val magicIndicator: MagicIndicator? = this.requireView().findViewById(R.id.magic_indicator)
        magicIndicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        val mCommonNavigator = CommonNavigator(ctx)
        // Adjust mode spreads the tabs across the indicator's width instead of letting them
        // scroll.
        mCommonNavigator.setAdjustMode(true)
        mCommonNavigator.adapter = BoardClipPaddedAdapter(titles.map { it.toString() }, selectedColor, normalColor, viewPager)
        magicIndicator?.navigator = mCommonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_glamour_top_rank_wrapper, container, false)
    }
}
