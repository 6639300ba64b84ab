/*
 * Ties the generic BaseListController to InviteItemModel rows and adds no behaviour of its own.
 * TabItem creates it, sets its callbacks and calls start(), while InviteListItemHandler feeds it
 * list events.
 */
package app.invite.list

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.invite.item.InviteItemModel

import app.ui.click.list.BaseListController

import app.list.ListAdapter2
import app.list.ListData

class InviteListController(
    context: Context,
    listData: ListData<InviteItemModel, Any>,
    adapter: ListAdapter2<InviteItemModel>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : BaseListController<InviteItemModel, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView) {

}
