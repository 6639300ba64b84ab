/*
 * Gives comment items the shared list behavior of BaseListController, passing on its views, data
 * and adapter unchanged and adding no members.
 */
package app.moment.detail.event

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.card.item.CommentCardItem
import app.ui.click.list.BaseListController
import app.list.ListAdapter2
import app.list.ListData

/**
 * CommentEventHandler forwards each CommentListEvent here and calls updateEmptyView after every
 * comment add or removal.
 */
class CommentListController(
    context: Context,
    listData: ListData<CommentCardItem, Any>,
    adapter: ListAdapter2<CommentCardItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView,
    emptyLayout: View
) : BaseListController<CommentCardItem, Any>(
    context,
    listData,
    adapter,
    swipeRefreshLayout,
    recyclerView,
    emptyLayout
)
