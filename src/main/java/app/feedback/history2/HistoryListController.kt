/*
 * Connects the feedback history list to BaseListController, which supplies all list behaviour. It
 * passes through the nullable list data, the adapter, the refresh layout and the recycler view,
 * plus a view to show when the list is empty.
 */
package app.feedback.history2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feedback.item.FeedbackPostItem
import app.ui.click.list.BaseListController
import app.list.ListAdapter
import app.list.ListData

class HistoryListController(
    context: Context,
    listData: ListData<FeedbackPostItem, Any>?,
    adapter: ListAdapter<FeedbackPostItem>,
    layout: SwipeRefreshLayout?,
    view: RecyclerView?,
    emptyLayout: View
) : BaseListController<FeedbackPostItem, Any>(context, listData, adapter, layout, view, emptyLayout)
