/*
 * Builds a board list. The create factory makes an adapter, registers the item view holder on it,
 * constructs the controller over the given data, refresh layout and recycler view, and then binds
 * an event handler to the context. On load events, that handler toggles the empty view and feeds
 * the events back into the controller. Calling the constructor directly skips both the holder
 * registration and the handler binding, leaving them to the caller.
 */
package app.board.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.board.item.BoardItemViewHolder
import app.ui.click.list.BaseListController
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.board.model.BoardItem
import app.list.ListAdapter
import app.list.ListAdapter2
import app.list.ListData

/**
 *
 * <aside>
 * Controller for a board list.
 *
 * </aside>
 *
 */
class BoardListController(
    context: Context,
    listData: ListData<BoardItem, Any>,
    adapter: ListAdapter<BoardItem>,
    layout: SwipeRefreshLayout?,
    recyclerView: RecyclerView,
) : BaseListController<BoardItem, Any>(context, listData, adapter, layout, recyclerView) {
    companion object {
        /**
         * Create instance
         * @param context activity context
         * @param listData list data
         * @param layout swipe refresh layout
         * @param recyclerView recyclerview
         * @param emptyView view which is displayed when empty
         * @return new instance
         */
        @JvmStatic
        fun create(
            context: Context,
            listData: ListData<BoardItem, Any>,
            layout: SwipeRefreshLayout?,
            recyclerView: RecyclerView,
            emptyView: View?,
        ): BoardListController {
            val adapter = ListAdapter2<BoardItem>()
            // BoardItemViewHolder is the only holder registered here, under view type 0, so rows
            // need that type to be bound.
            adapter.registerViewHolder(
                0,
                null,
                BoardItemViewHolder::class.java,
                20
            )
            val controller = BoardListController(
                context,
                listData,
                adapter,
                layout,
                recyclerView
            )
            // The handler is created after the controller because it holds the controller to
            // forward each BoardListEvent to it. Without this binding, list events would reach
            // neither the visibility toggle nor the controller through this path.
            AppEventBus.bindContainerAndHandler(
                context, BoardListEventHandler(
                    listData,
                    recyclerView,
                    emptyView,
                    controller
                )
            )
            return controller
        }
    }
}
