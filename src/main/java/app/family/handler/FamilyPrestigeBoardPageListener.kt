/*
 * Swaps the prestige board header image to match the selected page. The fragment at the selected
 * position is read from the supplied list. If it is a PrestigeBoardFragment, its listType picks
 * the daily, weekly or total background. Any other fragment, or a period outside those three,
 * leaves the header as it was.
 */
package app.family.handler

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.family.model.Period
import family.prestige.board.PrestigeBoardFragment
import com.obvovik.lanling.feature.family.activity.FamilyPrestigeBoardActivity
import com.bellenor.coudui.R

/**
 * 家族荣誉榜页面滚动监听器
 */
class FamilyPrestigeBoardPageListener(private val activity: FamilyPrestigeBoardActivity, private val fragments : List<*>): ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Position indexes the fragments list directly, so the list must hold one entry per pager
        // page, in pager order.
        val fragment = fragments[position]
        val listType = (fragment as? PrestigeBoardFragment)?.listType
        if (listType == Period.DayPeriod) {
            activity.findViewById<ImageView>(com.obvovik.lanling.R.id.header_background).setImageResource(R.drawable.family_prestige_daily_board_background)
        } else if (listType == Period.WeekPeriod) {
            activity.findViewById<ImageView>(com.obvovik.lanling.R.id.header_background).setImageResource(R.drawable.family_prestige_week_board_background)
        } else if (listType == Period.AllPeriod) {
            activity.findViewById<ImageView>(com.obvovik.lanling.R.id.header_background).setImageResource(R.drawable.family_prestige_sum_board_background)
        }
    }
}
