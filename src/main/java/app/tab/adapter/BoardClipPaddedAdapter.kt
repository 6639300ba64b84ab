/*
 * Feeds a CommonNavigator with one BoardTabClipTitleView per title, each built with the fixed
 * titleWidth and titleHeight and wrapped in a BadgePagerTitleView. Tapping a title records the
 * click and moves the optional ViewPager to its page. The indicator is a translucent white line as
 * tall as the board height dimension minus 1dp above and below, with half that height as its
 * corner radius, so its ends are semicircular.
 */
package app.tab.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.util.ViewUtils
import app.track.ClickTracker
import com.obvovik.lanling.widget.tablayout.BoardTabClipTitleView
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil

class BoardClipPaddedAdapter(
    private val titles: List<String>,
    private val titleWidth: Int,
    private val titleHeight: Int,
    private val pager: ViewPager?
) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        // titles is non-null here, so the count is just its size, and an empty list gives no tabs.
        return titles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = BadgePagerTitleView(context)
        val simplePagerTitleView = BoardTabClipTitleView(titleWidth, titleHeight, context)
        simplePagerTitleView.text = titles[index].toString()
        simplePagerTitleView.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                ClickTracker.trackViewClick(v)
                // Each listener keeps its own index, so a tap selects that title's page. With no
                // pager only the click is tracked.
                pager?.currentItem = index
            }
        })
        // Adds 8dp of horizontal padding on each side, which BoardClipTitleAdapter does not apply.
        simplePagerTitleView.setPadding(ViewUtils.dpToPx(8).toInt(), 0, ViewUtils.dpToPx(8).toInt(), 0)
        simplePagerTitleView.textSize = ViewUtils.dpToPx(14)
        titleView.setInnerPagerTitleView(simplePagerTitleView)
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // Fills the board height, leaving 1dp above and below
        val diameter =
            context.resources.getDimension(R.dimen.family_prestige_board_height) - UIUtil.dip2px(
                context,
                1.0
            ) * 2
        indicator.lineHeight = diameter
        // Example: a 30px board dimension at density 3 gives 30 − 2×3 = 24px height, a 12px radius
        // and a 3px yOffset.
        indicator.roundRadius = diameter / 2
        indicator.yOffset = UIUtil.dip2px(context, 1.0).toFloat()
        indicator.setColors(Color.parseColor("#CCFFFFFF"))
        return indicator
    }
}
