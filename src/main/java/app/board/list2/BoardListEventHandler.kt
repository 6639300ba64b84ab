/*
 * Switches between the list and an optional empty view whenever a board list load event arrives,
 * then hands the event to the list controller.
 */
package app.board.list2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.BoardListEvent
import com.obvovik.lanling.feature.board.model.BoardItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoardListEventHandler(
        private val listData: app.list.ListData<BoardItem, Any>,
        private val recyclerView: RecyclerView,
        private val emptyView: View?,
        private val controller: BoardListController
) : SimpleEventHandler() {

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataLoad(event: BoardListEvent) {
        val pageInfo = listData.listPageInfo
        // An empty page hides the list and shows the empty view. With no empty view, only the list
        // is hidden.
        if (pageInfo.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        }
        // Forwarded after the visibility update, so the controller sees the event with the correct
        // view already showing.
        controller.onListEvent(event)
    }

}
