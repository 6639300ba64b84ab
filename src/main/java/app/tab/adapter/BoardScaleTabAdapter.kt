/*
 * Feeds a CommonNavigator with one tab per string in titles, each a ScaleTabLayoutTitleView inside
 * a BadgePagerTitleView. Tabs use the board colours, and the indicator takes the same
 * board_tab_selected colour as the selected text. Tapping a tab tracks the click and moves the
 * optional ViewPager to that tab. The indicator is a fixed 8dp by 4dp rounded bar.
 */
package app.tab.adapter

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import app.util.ViewUtils
import app.track.ClickTracker
import com.obvovik.lanling.widget.tablayout.ScaleTabLayoutTitleView
import com.bellenor.coudui.R
import app.display.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class BoardScaleTabAdapter(
    private val titles: List<String>?,
    private val pager: ViewPager?
) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        // A null title list yields zero tabs.
        return titles?.size ?: 0
    }

    /**
     * Builds the tab for position index with 18sp text and minimum scale 0.8, the smallest minimum
     * scale among these scale adapters. No padding is set.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val badgePagerTitleView = BadgePagerTitleView(context)
        val titleView = ScaleTabLayoutTitleView(context)
        titleView.setMinScale(0.8f)
        titleView.text = titles!![index]
        titleView.textSize = 18f
        titleView.setNormalColor(ViewUtils.getColor(R.color.board_tab_unselected))
        titleView.setSelectedColor(ViewUtils.getColor(R.color.board_tab_selected))
        titleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ClickTracker.trackViewClick(v)
                // index is captured per tab, so each tab selects its own page. Without a pager the
                // tap is only tracked.
                pager?.currentItem = index
            }
        })
        badgePagerTitleView.setInnerPagerTitleView(titleView)
        // Lets a badge on this tab clear once the tab is selected.
        badgePagerTitleView.setAutoCancelBadge(true)
        return badgePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY keeps the bar at the 8dp lineWidth whatever the title width. A 2dp radius
        // on a 4dp height rounds the ends fully. Accelerating start and decelerating end shape how
        // the bar moves between tabs.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = DensityUtils.dp2px(4f).toFloat()
        indicator.lineWidth = DensityUtils.dp2px(8f).toFloat()
        indicator.roundRadius = DensityUtils.dp2px(2f).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(ViewUtils.getColor(R.color.board_tab_selected))
        return indicator
    }
}
