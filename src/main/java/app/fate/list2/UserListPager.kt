/*
 * Types BaseListController for MainFateUserItem rows, with Any as its second type argument and no
 * added behaviour.
 */
package app.fate.list2

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvovik.lanling.feature.fate.model.MainFateUserItem

import app.ui.click.list.BaseListController

import app.list.ListAdapter
import app.list.ListData

/**
 * All five arguments go straight to the base constructor, and UserEventHandler drives it by
 * passing list events to onListEvent.
 */
class UserListPager(context: Context,
                    listProvider: ListData<MainFateUserItem, Any>?,
                    adapter: ListAdapter<MainFateUserItem>,
                    swipeRefreshLayout: SwipeRefreshLayout?,
                    recyclerView: RecyclerView?)
  : BaseListController<MainFateUserItem, Any>(context, listProvider, adapter, swipeRefreshLayout, recyclerView)
