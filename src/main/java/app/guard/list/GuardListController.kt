package app.guard.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.guard.item.GuardItemBase
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.guard.data.GuardListData
import app.list.ListAdapter

/**
 * List controller for guard items, built with no added behaviour.
 */
class GuardListController(
    context: Context,
    listData: GuardListData,
    adapter: ListAdapter<GuardItemBase?>,
    layout: SwipeRefreshLayout?,
    recyclerView: RecyclerView
) : BaseListController<GuardItemBase?, Any?>(context, listData, adapter, layout, recyclerView)
