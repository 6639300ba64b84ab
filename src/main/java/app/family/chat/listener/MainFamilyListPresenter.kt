/*
 * Specialises BaseListController for FamilyInfo rows without an empty-state view.
 * FamilyListEventHandler passes list events to it and removes dismissed families from the adapter
 * directly.
 */
package app.family.chat.listener

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.family.model.FamilyInfo
import app.ui.click.list.BaseListController
import app.list.ListAdapter
import app.list.ListData

class MainFamilyListPresenter(
    context: Context,
    listData: ListData<FamilyInfo, Any>,
    adapter: ListAdapter<FamilyInfo>,
    layout: SwipeRefreshLayout?,
    view: RecyclerView?
) : BaseListController<FamilyInfo, Any>(context, listData, adapter, layout, view)
