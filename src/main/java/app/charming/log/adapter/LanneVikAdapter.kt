package app.charming.log.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.charming.model.LanneVikItem

import m1.a.a.k.d.a
import app.list.ListData

/**
 * List controller that ties LanneVikItem data to the recycler, the swipe refresh and the empty
 * layout. All of its behaviour comes from BaseListController.
 */
class LanneVikAdapter(context: Context,
                         listData: ListData<LanneVikItem, Any?>?,
                         adapter: a<LanneVikItem>,
                         layout: SwipeRefreshLayout?,
                         view: RecyclerView?,
                         emptyLayout: View)
    : BaseListController<LanneVikItem, Any?>(context, listData, adapter, layout, view, emptyLayout)
