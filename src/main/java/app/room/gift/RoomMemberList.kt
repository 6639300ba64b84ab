package app.room.gift

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import app.list.ListAdapter
import app.list.ListData
import com.obvovik.lanling.feature.chatroom.model.MemberItem

/**
 * List controller for room member items. No empty-state view is passed, unlike AuctionResultListController.
 */
class RoomMemberList(context: Context, listData: ListData<MemberItem, Any>?, adapter: ListAdapter<MemberItem>, xRefreshView: SwipeRefreshLayout?, recyclerView: RecyclerView?) : BaseListController<MemberItem, Any>(context, listData, adapter, xRefreshView, recyclerView)
