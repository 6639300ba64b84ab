/*
 * A list controller typed to LoveBoardItem that adds nothing to BaseListController. All behavior
 * comes from the base class, and the caller supplies the adapter and wires any event handler.
 */
package app.board.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.board.model.LoveBoardItem
import app.list.ListAdapter
import app.list.ListData

class LoveBoardController(
    context: Context, listData: ListData<LoveBoardItem, Any>,
    adapter: ListAdapter<LoveBoardItem>,
    layout: SwipeRefreshLayout?,
    recyclerView: RecyclerView,
) : BaseListController<LoveBoardItem, Any>(
    context,
    listData,
    adapter,
    layout,
    recyclerView
)
