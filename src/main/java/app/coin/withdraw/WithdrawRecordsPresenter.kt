/*
 * Binds withdraw record items to a list screen by passing the context, list data, adapter,
 * swipe-refresh layout and recycler view to BaseListController. All list behavior, including the
 * onListEvent that the event handler calls, comes from that base class.
 */
package app.coin.withdraw

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.coin.model.WithdrawRecordItem
import app.ui.click.list.BaseListController
import app.list.ListAdapter
import app.list.ListData

class WithdrawRecordsPresenter(
        context: Context,
        listData: ListData<WithdrawRecordItem, Any>,
        adapter: ListAdapter<WithdrawRecordItem>,
        swipeRefreshLayout: SwipeRefreshLayout,
        recyclerView: RecyclerView) :
        BaseListController<WithdrawRecordItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
