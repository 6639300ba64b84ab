/*
 * Supplies a tab strip with one badge-capable title view per item and a single rounded line
 * indicator. Each title shows items[index].getTitle() in 20sp text and switches between a normal
 * and a selected theme color. Clicking a title tracks the click and moves the optional pager to
 * that index. The indicator uses fixed dp sizes, so its look does not depend on the length of the
 * titles.
 */
package app.tab.adapter

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2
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

class TabNavigatorAdapter(
    private val items: List<TabTitleProvider>,
    private val pager: ViewPager2?
) : CommonNavigatorAdapter() {
    /**
     * The title count follows items.size, and a click on title index selects pager page index, so
     * items are expected in the same order as the pages.
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
        // The badge wrapper hosts the text title, and setAutoCancelBadge(true) lets the library
        // clear the badge when this tab is selected.
        val titleView = BadgePagerTitleView(context)
        val pagerTitle = ScaleTabLayoutTitleView(context)
        pagerTitle.minScale = 0.9f
        pagerTitle.text = items[index].getTitle()
        // Adds 8 dp of padding on the left and right and none on the top or bottom.
        pagerTitle.setPadding(
            ViewUtils.dpToPx(8).toInt(), 0, ViewUtils.dpToPx(8).toInt(), 0
        )
        pagerTitle.textSize = 20f
        pagerTitle.normalColor = ViewUtils.getColor(R.color.colorOnBackgroundDark)
        pagerTitle.selectedColor = ViewUtils.getColor(R.color.colorOnBackground)
        // The click is tracked first and the page is switched second; with a null pager the click
        // is only tracked.
        pagerTitle.setOnClickListener { v ->
            ClickTracker.track(v)
            pager?.setCurrentItem(index)
        }
        titleView.innerPagerTitleView = pagerTitle
        titleView.setAutoCancelBadge(true)
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at exactly lineWidth (8 dp) instead of following the title
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = DensityUtils.dp2px(4.0f).toFloat()
        indicator.lineWidth = DensityUtils.dp2px(8.0f).toFloat()
        indicator.roundRadius = DensityUtils.dp2px(2.0f).toFloat()
        // The start edge of the line accelerates and the end edge decelerates with factor 2 while
        // the pages move.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        // One color is used for every tab.
        indicator.setColors(ViewUtils.getColor(R.color.cpColorBlack))
        return indicator
    }
}
