/*
 * Controls the list of owned mounts as a BaseListController typed to MyMountBean, passing its data
 * source, adapter and views through unchanged; MountEventHandler feeds it events through the
 * inherited onListEvent, and the internal constructor keeps creation inside this module.
 */
package app.prirolio.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.prirolio.bean.MyMountBean

class MountDressList internal constructor(context: Context,
                                          listData: app.list.ListData<MyMountBean, Any>,
                                          adapter: app.list.ListAdapter2<MyMountBean>,
                                          swipeRefreshLayout: SwipeRefreshLayout, recyclerView: RecyclerView)
    : BaseListController<MyMountBean, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
