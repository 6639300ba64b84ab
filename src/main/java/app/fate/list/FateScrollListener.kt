/*
 * Reports a slide_list analytics event for fate_list whenever a scroll state change leaves a
 * multiple of five as the last visible position. The fragment's pendingIds records the positions
 * already reported, so each position is reported at most once.
 */
package app.fate.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import com.obvovik.lanling.feature.fate.MainFateFragment

/**
 * 缘分页list滚动统计
 */
class FateScrollListener(val fragment: MainFateFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val pos = layoutManager.findLastVisibleItemPosition()
        // Example: a last visible position of 10 reports once, and 12 reports nothing. When
        // nothing is visible the position is -1, and -1 % 5 is -1, so no event is sent.
        if (pos % 5 == 0 && !fragment.pendingIds.contains(pos)) {
            fragment.pendingIds.add(pos)
            val event = ViewUtils.createEvent("slide_list")
            ViewUtils.putParam(event, "list_name", "fate_list")
            ViewUtils.putParam(event, "position", pos)
            ViewUtils.report(event)
        }
    }
}
