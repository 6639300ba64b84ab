/*
 * Specialises BaseListController for RoomInfo2 rows with an optional empty-state view.
 * LantaRenHangupHandler passes matching list events to its inherited onListEvent, and all of the
 * list behaviour comes from the base class.
 */
package app.family.chat.listener

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.family.model.RoomInfo2
import app.ui.click.list.BaseListController
import app.list.ListAdapter
import app.list.ListData

class FamilyItemListPresenter(
    context: Context,
    listData: ListData<RoomInfo2, Any>,
    adapter: ListAdapter<RoomInfo2>,
    layout: SwipeRefreshLayout?,
    view: RecyclerView?, emptyLayout: View?
) : BaseListController<RoomInfo2, Any>(context, listData, adapter, layout, view, emptyLayout)
