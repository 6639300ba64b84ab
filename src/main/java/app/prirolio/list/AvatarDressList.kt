/*
 * Controls the avatar dress list by handing its context, data source, adapter, refresh layout and
 * RecyclerView straight to BaseListController; it declares no members, so everything it does,
 * including the onListEvent that AvatarDressEventHandler calls, comes from that base class.
 */
package app.prirolio.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.prirolio.bean.MyAvatarDressBean

class AvatarDressList internal constructor(context: Context,
                                           listData: app.list.ListData<MyAvatarDressBean, Any>,
                                           adapter: app.list.ListAdapter2<MyAvatarDressBean>,
                                           swipeRefreshLayout: SwipeRefreshLayout, recyclerView: RecyclerView)
    : BaseListController<MyAvatarDressBean, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
