package app.rallalia.call

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.ListAdapter
import app.list.ListData
import app.ui.click.list.BaseListController
import com.obvovik.lanling.event.rallalia.RallaLiaManItem

/**
 * The list of men waiting for a video match, shown to women on the waiting screen: paged from the
 * server, pull to refresh, more on scrolling.
 */
class ManListPresenter(
    context: Context,
    listData: ListData<RallaLiaManItem, Any>,
    adapter: ListAdapter<RallaLiaManItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : BaseListController<RallaLiaManItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
