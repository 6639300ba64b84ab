package app.board.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.board.model.LoveBoardItem
import list.page.base.ui.data.ListAdapter
import list.page.base.ui.data.ListData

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
