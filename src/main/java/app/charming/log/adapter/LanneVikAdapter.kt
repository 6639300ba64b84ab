package app.charming.log.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.charming.model.LanneVikItem

import app.list.ListAdapter
import app.list.ListData

/**
 * List controller that ties LanneVikItem data to the recycler, the swipe refresh and the empty
 * layout. All of its behaviour comes from BaseListController.
 */
class LanneVikAdapter(context: Context,
                         listData: ListData<LanneVikItem, Any>?,
                         adapter: ListAdapter<LanneVikItem>,
                         layout: SwipeRefreshLayout?,
                         view: RecyclerView?,
                         emptyLayout: View)
    : BaseListController<LanneVikItem, Any>(context, listData, adapter, layout, view, emptyLayout)
