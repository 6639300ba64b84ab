/*
 * Reports a slide_list analytics event for nearby_list whenever a scroll state change leaves a
 * multiple of five as the last visible position. The nearby fragment's pendingIds records each
 * position already reported, so every position is reported at most once.
 */
package app.fate.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import com.obvovik.lanling.feature.fate.MainFateNearbyFragment

/**
 * 附近页list滚动统计
 */
class NearbyScrollListener(val nearbyFragment: MainFateNearbyFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val pos = layoutManager.findLastVisibleItemPosition()
        // Example: a last visible position of 0 or 5 reports once, and 7 never reports. A position
        // of -1, with nothing visible, gives -1 % 5 = -1 and is skipped.
        if (pos % 5 == 0 && !nearbyFragment.pendingIds.contains(pos)) {
            nearbyFragment.pendingIds.add(pos)
            val event = ViewUtils.createEvent("slide_list")
            ViewUtils.putParam(event, "list_name", "nearby_list")
            ViewUtils.putParam(event, "position", pos)
            ViewUtils.report(event)
        }
    }
}
