/*
 * Controls the owned ring list, typed to MyRingDressBean; it only passes its data source, adapter
 * and views to BaseListController, and RingDressEventHandler drives it through the inherited
 * onListEvent.
 */
package app.prirolio.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean

class RingDressList internal constructor(context: Context, listData: app.list.ListData<MyRingDressBean, Any>, adapter: app.list.ListAdapter2<MyRingDressBean>, swipeRefreshLayout: SwipeRefreshLayout, recyclerView: RecyclerView)
    : BaseListController<MyRingDressBean, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
