/*
 * Declares the page controller, which adds nothing to BaseListController and passes every
 * constructor argument straight through; FriendUnsubscribeHandler forwards list events to it.
 */
package app.friend.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.friend.model.FriendItem
import app.list.ListAdapter
import app.list.ListData

internal class FriendPageController(
    context: Context,
    listData: ListData<FriendItem, Any>?,
    adapter: ListAdapter<FriendItem>,
    refreshLayout: SwipeRefreshLayout?,
    recyclerView: RecyclerView?,
    emptyLayout: View
) : BaseListController<FriendItem, Any>(context, listData, adapter, refreshLayout, recyclerView, emptyLayout) {
}
