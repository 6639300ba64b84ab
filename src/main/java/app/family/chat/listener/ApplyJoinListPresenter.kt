/*
 * Specialises BaseListController for FamilyApplyJoinItem rows and requires an empty-state view;
 * FamilyApplyJoinHandler calls its onListEvent and refresh, and all of the list behaviour comes
 * from the base class.
 */
package app.family.chat.listener

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem
import app.list.ListAdapter
import app.list.ListData

class ApplyJoinListPresenter(
    context: Context,
    listData: ListData<FamilyApplyJoinItem, Any>,
    adapter: ListAdapter<FamilyApplyJoinItem>,
    layout: SwipeRefreshLayout?,
    view: RecyclerView?, emptyLayout: View
) : BaseListController<FamilyApplyJoinItem, Any>(context, listData, adapter, layout, view, emptyLayout)
