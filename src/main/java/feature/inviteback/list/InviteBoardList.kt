/*
 * Passes all its arguments unchanged to BaseListController to show board items in a RecyclerView
 * with pull-to-refresh. It adds no behaviour of its own and exposes the refresh layout and
 * recycler view as properties.
 */
package feature.inviteback.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.ListAdapter2
import app.list.ListData
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.inviteback.model.InviteBoardItem

class InviteBoardList(
    context: Context,
    listData: ListData<InviteBoardItem, Any>,
    adapter: ListAdapter2<InviteBoardItem>,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : BaseListController<InviteBoardItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
