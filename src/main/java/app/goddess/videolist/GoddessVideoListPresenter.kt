/*
 * Controls the goddess video list on top of BaseListController. create builds a ListAdapter2 whose
 * view type 0 uses GoddessCardHolder. It wraps the adapter with the given list data, refresh
 * layout and recycler view. It then binds a GoddessVideoListEventHandler so list events reach the
 * new presenter.
 */
package app.goddess.videolist

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import app.goddess.model.GoddessItem
import app.goddess.ui.GoddessCardHolder
import com.obvovik.base.event.AppEventBus
import app.list.ListAdapter
import app.list.ListAdapter2
import app.list.ListData

class GoddessVideoListPresenter(context: Context,
                                listData: ListData<GoddessItem, Any>,
                                adapter: ListAdapter<GoddessItem>,
                                swipeRefreshLayout: SwipeRefreshLayout,
                                recyclerView: RecyclerView) : BaseListController<GoddessItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView) {

    companion object {
        fun create(context: Context,
                   listData: ListData<GoddessItem, Any>,
                   swipeRefreshLayout: SwipeRefreshLayout,
                   recyclerView: RecyclerView): GoddessVideoListPresenter {
            val adapter = ListAdapter2<GoddessItem>()

            adapter.registerViewHolder(0, null, GoddessCardHolder::class.java, 20)

            // The constructor shown here binds no handler. The binding just below, with the
            // context as container, comes only from create.
            val presenter = GoddessVideoListPresenter(context, listData, adapter, swipeRefreshLayout, recyclerView)
            AppEventBus.bindContainerAndHandler(context, GoddessVideoListEventHandler(presenter))

            return presenter
        }
    }
}
