/*
 * Declares the list controller for muted family members. It adds nothing of its own and passes the
 * context, list data, adapter, and the optional refresh layout and recycler view straight to
 * BaseListController, typed to MutedUserItem.
 */
package f.a.a.a.b.familymutemember

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import app.family.userinfo.MutedUserItem
import app.list.ListAdapter
import app.list.ListData

class MuteMemberListPresenter(context: Context, listData: ListData<MutedUserItem, Any>,
                                   adapter: ListAdapter<MutedUserItem>,
                                   layoutRefresh: SwipeRefreshLayout?, listLoadMore: RecyclerView?)
    : BaseListController<MutedUserItem, Any>(context, listData, adapter, layoutRefresh, listLoadMore)
