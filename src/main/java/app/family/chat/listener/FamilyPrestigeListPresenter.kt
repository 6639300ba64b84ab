/*
 * Specialises BaseListController for RankInfo rows with a required RecyclerView and no empty-state
 * view argument. FamilyPrestigeEventHandler feeds it list events, and the base class does the
 * rest.
 */
package app.family.chat.listener

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.family.model.RankInfo
import app.ui.click.list.BaseListController
import app.list.ListAdapter2
import app.list.ListData

class FamilyPrestigeListPresenter(
    context: Context,
    listData: ListData<RankInfo, Any>,
    adapter: ListAdapter2<RankInfo>,
    layout: SwipeRefreshLayout?,
    recyclerView: RecyclerView
) : BaseListController<RankInfo, Any>(context, listData, adapter, layout, recyclerView) {
}
