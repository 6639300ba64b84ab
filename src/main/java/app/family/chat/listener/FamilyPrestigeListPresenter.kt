package app.family.chat.listener

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.family.model.RankInfo
import app.ui.click.list.BaseListController
import m1.a.a.k.d.b
import app.list.ListData

/**
 * List controller for the family prestige ranking; it takes no empty-state view.
 */
class FamilyPrestigeListPresenter(
    context: Context,
    listData: ListData<RankInfo, Any>,
    adapter: b<RankInfo>,
    layout: SwipeRefreshLayout?,
    recyclerView: RecyclerView
) : BaseListController<RankInfo, Any>(context, listData, adapter, layout, recyclerView) {
}
