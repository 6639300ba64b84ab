/*
 * Binds BaseListController to MainFateNearbyUserItem rows, with Any as the second type argument,
 * and passes all five constructor arguments through unchanged.
 */
package app.fate.list2

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem

import app.ui.click.list.BaseListController

import app.list.ListAdapter
import app.list.ListData

/**
 * Adds no members of its own, so paging and refresh come from BaseListController, which
 * NearbyUserEventHandler feeds through onListEvent.
 */
class NearbyUserListPager(context: Context,
                          listProvider: ListData<MainFateNearbyUserItem, Any>?,
                          adapter: ListAdapter<MainFateNearbyUserItem>,
                          swipeRefreshLayout: SwipeRefreshLayout?,
                          recyclerView: RecyclerView?)
  : BaseListController<MainFateNearbyUserItem, Any>(context, listProvider, adapter, swipeRefreshLayout, recyclerView)
