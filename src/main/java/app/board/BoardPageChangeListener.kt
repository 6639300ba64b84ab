/*
 * Swaps the board screen's shared background image each time the pager selects a page, choosing a
 * drawable from the type of fragment at that position. It relies on the activity's fragments list
 * lining up index for index with the pager's pages. Scroll progress and scroll-state changes are
 * ignored.
 */
package app.board

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.base.sheet.BaseFragment
import app.board.goddess.GoddessBoardWrapperFragment
import feature.loveboard.ui.LoveBoardWrapperFragment
import app.board.rich.BoardTabsFragment
import com.obvovik.lanling.feature.board.BoardActivity
import com.bellenor.coudui.R

/**
 *
 * <aside>
 * Board tabs change listener.
 *
 * </aside>
 *
 */
class BoardPageChangeListener(private val activity: BoardActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {

    }

    override fun onPageSelected(position: Int) {
        val background = activity.findViewById<ImageView>(com.obvovik.lanling.R.id.background)
        // The page index is used directly as an index into activity.fragments, so that list must
        // hold a fragment for every page the pager can select.
        val base: BaseFragment = activity.fragments[position]
        // The checks run in order: love wrapper, goddess wrapper, then rich tabs. Any other
        // fragment type falls back to the love background, the same image as the love board.
        val resId: Int =
            if (base as? LoveBoardWrapperFragment != null) R.drawable.love_board_background else (
                    if (base as? GoddessBoardWrapperFragment != null) R.drawable.goddess_board_background else (
                            if (base as? BoardTabsFragment != null) R.drawable.rich_board_background else R.drawable.love_board_background
                            ))
        background.setImageResource(resId)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
