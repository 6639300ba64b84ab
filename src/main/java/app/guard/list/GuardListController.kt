package app.guard.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.guard.item.GuardItemBase
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.guard.data.GuardListData
import app.list.ListAdapter
import app.list.ListData

/**
 * List controller for guard items, built with no added behaviour.
 */
class GuardListController(
    context: Context,
    listData: GuardListData,
    adapter: ListAdapter<GuardItemBase?>,
    layout: SwipeRefreshLayout?,
    recyclerView: RecyclerView
    // GuardListData is a ListData<GuardItemBase, Any>; the controller's nullable item type is the
    // same list after erasure.
) : BaseListController<GuardItemBase?, Any?>(context, @Suppress("UNCHECKED_CAST") (listData as ListData<GuardItemBase?, Any?>), adapter, layout, recyclerView)
