/*
 * Page listener for the visitor history pager. Page 0 defers to updateOpenVipVisibility, and any
 * other page hides the open-VIP bar.
 */
package app.visitor.history

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity

class VisitorHistoryPageListener(val activity: VisitorHistoryActivity) : ViewPager.OnPageChangeListener {

    init {
        // It registers itself on the activity as soon as it is built, so constructing one is
        // enough to store it there.
        activity.pageChangeListener = this
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        if (position == 0) {
            activity.updateOpenVipVisibility()
        } else {
            activity.findViewById<LinearLayout>(R.id.ll_open_vip).visibility = View.GONE
        }
    }
}
