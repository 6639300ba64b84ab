/*
 * Feeds a CommonNavigator with one BoardTabClipTitleView per title, each built with the given
 * titleWidth and titleHeight and wrapped in a BadgePagerTitleView. The explicit constructor only
 * copies its arguments into read-only fields, which getTitleView and getIndicator then read.
 * Tapping a title records the click and moves the optional ViewPager to that page. The indicator
 * is a translucent white pill sized from the board height dimension.
 */
package app.tab.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.track.ClickTracker
import com.obvovik.lanling.widget.tablayout.BoardTabClipTitleView
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil

class BoardClipTitleAdapter : CommonNavigatorAdapter {
    private val pager: ViewPager?
    private val titles: List<*>
    private val titleWidth: Int
    private val titleHeight: Int

    /**
     * Accepts a List<String> but keeps it as List<*>. titleWidth and titleHeight are passed
     * unchanged to every title view.
     */
    constructor(
        titles: List<String>,
        titleWidth: Int,
        titleHeight: Int,
        pager: ViewPager?
    ) : super() {
        this.titles = titles
        this.titleWidth = titleWidth
        this.titleHeight = titleHeight
        this.pager = pager
    }

    override fun getCount(): Int {
        // An empty list gives no tabs.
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
                // The captured index ties each title to its own page. A null pager leaves only the
                // tracking.
                pager?.currentItem = index
            }
        })

        // Unlike BoardClipPaddedAdapter, no padding or text size is applied before wrapping.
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
        // The radius is half the height, so the ends are semicircular. Example: a 30px dimension
        // with 1dp = 3px gives a height of 30 − 6 = 24px, a radius of 12px and a yOffset of 3px.
        indicator.roundRadius = diameter / 2
        indicator.yOffset = UIUtil.dip2px(context, 1.0).toFloat()
        indicator.setColors(Color.parseColor("#CCFFFFFF"))
        return indicator
    }
}
