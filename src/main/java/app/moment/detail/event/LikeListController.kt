/*
 * Gives like items the shared list behavior of BaseListController, passing on its views, data and
 * adapter unchanged and adding no members.
 */
package app.moment.detail.event

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.card.item.ActiveTimeItem
import app.ui.click.list.BaseListController
import app.list.ListAdapter2
import app.list.ListData

/**
 * LikeEventHandler forwards each LikeListEvent here and calls updateEmptyView after every like
 * change.
 */
class LikeListController(
    context: Context,
    listData: ListData<ActiveTimeItem, Any>,
    adapter: ListAdapter2<ActiveTimeItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView,
    emptyLayout: View
) : BaseListController<ActiveTimeItem, Any>(
    context,
    listData,
    adapter,
    swipeRefreshLayout,
    recyclerView,
    emptyLayout
)
