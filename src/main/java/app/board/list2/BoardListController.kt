/*
 * Builds the list controller for the rank board and wires it to list-load events. The static
 * factory creates an adapter that renders every row with TopRankViewHolder and then constructs the
 * controller around it. It next registers a BoardListEventHandler on the app event bus for the
 * given context. The controller is built before the handler because the handler keeps a reference
 * to it and forwards each load event to it.
 */
package app.board.list2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import app.room.holder.TopRankViewHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.board.model.BoardItem

class BoardListController(
        context: Context,
        listData: app.list.ListData<BoardItem, Any>,
        adapter: app.list.ListAdapter<BoardItem>,
        refreshLayout: SwipeRefreshLayout?,
        recyclerView: RecyclerView
) : BaseListController<BoardItem, Any>(context, listData, adapter, refreshLayout, recyclerView) {

    companion object {
        /**
         * Static so Java callers can use BoardListController.create(...) without going through the
         * companion instance.
         */
        @JvmStatic
        fun create(
                context: Context,
                listData: app.list.ListData<BoardItem, Any>,
                refreshLayout: SwipeRefreshLayout?,
                recyclerView: RecyclerView,
                emptyView: View?): BoardListController {
            val adapter: app.list.ListAdapter<BoardItem> = app.list.ListAdapter2<BoardItem>()
            // Rows of view type 0 are bound by TopRankViewHolder, with the null and 20 arguments
            // passed unchanged to the adapter's registration.
            adapter.registerViewHolder(0, null,
                    TopRankViewHolder::class.java, 20)
            val controller = BoardListController(
                    context,
                    listData,
                    adapter,
                    refreshLayout,
                    recyclerView
            )
            // The handler is tied to the context, so it is registered and released with that
            // container.
            AppEventBus.bindContainerAndHandler(context, BoardListEventHandler(
                    listData,
                    recyclerView,
                    emptyView,
                    controller
            ))
            return controller
        }
    }

}
