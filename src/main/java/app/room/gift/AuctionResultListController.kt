/*
 * Declares a list controller for auction result items that adds no behaviour of its own; it passes
 * its context, data source, adapter, refresh layout, list view and empty-state view straight to
 * BaseListController.
 */
package app.room.gift

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import app.list.ListAdapter
import app.list.ListData
import com.obvovik.lanling.feature.room.model.AuctionResultItem

class AuctionResultListController(context: Context, listData: ListData<AuctionResultItem, Any>?, adapter: ListAdapter<AuctionResultItem>, xRefreshView: SwipeRefreshLayout?, recyclerView: RecyclerView?, emptyLayout: View) : BaseListController<AuctionResultItem, Any>(context, listData, adapter, xRefreshView, recyclerView, emptyLayout)
