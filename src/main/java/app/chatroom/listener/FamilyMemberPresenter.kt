package app.chatroom.listener

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import app.list.ListAdapter
import app.list.ListData
import com.obvovik.lanling.feature.chatroom.model.MemberItem

/**
 * 聊天室成员列表presenter
 */
class FamilyMemberPresenter (
    context: Context,
    listData: ListData<MemberItem, Any>?,
    adapter: ListAdapter<MemberItem>,
    swipeRefreshLayout: SwipeRefreshLayout?,
    recyclerView: RecyclerView?
) :
    BaseListController<MemberItem, Any >(
        context,
        listData,
        adapter,
        swipeRefreshLayout,
        recyclerView
    )
