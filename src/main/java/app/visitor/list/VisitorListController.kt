/*
 * Visitor list controller that adds a hook for a second list. Its refresh listener reloads the
 * main list through refresh() and then runs headRefresher, if one is set, for the top-visitor
 * list.
 */
package app.visitor.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.footprint.model.FootprintData
import app.ui.click.list.BaseListController
import app.list.ListAdapter
import app.list.ListData

class VisitorListController(
        context: Context,
        listData: ListData<FootprintData, Any>,
        adapter: ListAdapter<FootprintData>,
        swipeRefreshLayout: SwipeRefreshLayout,
        recyclerView: RecyclerView,
        emptyLayout: View)
    : BaseListController<FootprintData, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView, emptyLayout) {

    /** Run on every pull-to-refresh after the main list reloads, for the head (top visitors) list. */
    var headRefresher: Runnable? = null

    init {
        // This listener replaces any refresh listener set on the layout earlier.
        swipeRefreshLayout.setOnRefreshListener {
            refresh()
            headRefresher?.run()
        }
    }
}
