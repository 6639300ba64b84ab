/*
 * Passes all its arguments unchanged to BaseListController to show earning items in a RecyclerView
 * with pull-to-refresh. It adds nothing beyond exposing the refresh layout and recycler view as
 * properties.
 */
package feature.inviteback.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.ListAdapter2
import app.list.ListData
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.inviteback.model.InviteEarnItem

class InviteEarningList(
    context: Context,
    listData: ListData<InviteEarnItem, Any>,
    adapter: ListAdapter2<InviteEarnItem>,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : BaseListController<InviteEarnItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
