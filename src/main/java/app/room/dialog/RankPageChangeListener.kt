/*
 * Swaps the ranking dialog's background image to suit whichever ViewPager page the user lands on.
 */
package app.room.dialog

import androidx.viewpager.widget.ViewPager
import app.board.list2.BoardPagerFragment
import app.board.list2.RankTabFragment
import com.bellenor.coudui.R

class RankPageChangeListener(val fragment: TopRankDialogFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        // The position indexes straight into rankItems, so pages must stay in that list's order;
        // every page except a BoardPagerFragment gets the glamour background.
        fragment.viewBinding.background.setImageResource(
            when (fragment.rankItems[position]) {
                is BoardPagerFragment -> R.drawable.ic_arrogance_list_bg
                is RankTabFragment -> R.drawable.ic_room_glamour_top_rank_bg
                else -> R.drawable.ic_room_glamour_top_rank_bg
            }
        )
    }
}
