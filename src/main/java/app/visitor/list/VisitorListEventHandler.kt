/*
 * Applies visitor list results to the screen on the main thread and decides between the list and
 * the empty layout. Main-list events go through the controller, while top-list events replace the
 * header adapter's items directly. After each event, the matching shared flag is set to whether
 * that adapter has items, and updateEmptyState compares both flags.
 */
package app.visitor.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.footprint.model.FootprintData
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.visitor.VisitorListEvent
import com.obvovik.lanling.event.visitor.VisitorTopListEvent
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.list.ListAdapter2

class VisitorListEventHandler(
        val listController: VisitorListController,
        val listEmptyFlag: Ref.ObjectRef<Boolean?>,
        val listAdapter: ListAdapter2<FootprintData>,
        val headAdapter: ListAdapter2<FootprintData>,
        val headEmptyFlag: Ref.ObjectRef<Boolean?>,
        val emptyLayout: View,
        val recyclerView: RecyclerView) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VisitorListEvent) {
        listController.onListEvent(event)
        // The flag is true when the adapter holds items and false when it is empty. It stays null
        // until the first main-list event.
        listEmptyFlag.element = !listAdapter.items.isEmpty()

        updateEmptyState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VisitorTopListEvent) {
        headAdapter.setItems(event.list)
        headAdapter.notifyDataSetChanged()
        headEmptyFlag.element = !headAdapter.items.isEmpty()

        updateEmptyState()
    }

    // The empty layout shows only once both lists have loaded and both are empty
    fun updateEmptyState() {
        val header = headEmptyFlag.element
        val list = listEmptyFlag.element
        // Example: an empty top list sets headEmptyFlag to false while listEmptyFlag is still
        // null, so nothing changes. A later main page with 3 items sets listEmptyFlag to true, and
        // the recycler is shown.
        if (header != null && list != null) {
            if (header == false && list == false) {
                emptyLayout.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            } else {
                emptyLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        }
    }
}
