/*
 * On each BoardListEvent, received on the main thread, it shows either the recycler view or the
 * optional empty view. The choice depends on whether the list's page info is empty. It then
 * forwards the event to the controller.
 */
package app.board.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.BoardListEvent
import app.list.ListData
import list.page.base.ui.data.ListPageInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * <aside>
 * Event handler for a board list.
 *
 * </aside>
 *
 */
class BoardListEventHandler(
    private val listData: ListData<*, *>,
    private val recyclerView: RecyclerView,
    private val emptyView: View?,
    private val controller: BoardListController,
) : SimpleEventHandler() {
    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataLoad(event: BoardListEvent) {
        val listPageInfo: ListPageInfo<*, *> = listData.listPageInfo
        if (listPageInfo.isEmpty()) {
            recyclerView.visibility = View.GONE
            if (emptyView != null) {
                emptyView.visibility = View.VISIBLE
            }
        } else {
            recyclerView.visibility = View.VISIBLE
            if (emptyView != null) {
                emptyView.visibility = View.GONE
            }
        }
        // Visibility is updated before forwarding. It is decided from listData, not from the
        // event, which this handler never inspects.
        controller.onListEvent(event)
    }
}
