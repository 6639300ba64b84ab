/*
 * Passes all its arguments unchanged to BaseListController to show invite record items in a
 * RecyclerView with pull-to-refresh. It adds nothing beyond exposing the refresh layout and
 * recycler view.
 */
package feature.inviteback.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.invite.list.model.InviteRecordItem
import app.list.ListAdapter2
import app.list.ListData
import app.ui.click.list.BaseListController

class InviteList(
    context: Context,
    listData: ListData<InviteRecordItem, Any>,
    adapter: ListAdapter2<InviteRecordItem>,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : BaseListController<InviteRecordItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
