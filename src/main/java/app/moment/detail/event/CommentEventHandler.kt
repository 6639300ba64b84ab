package app.moment.detail.event

import app.moment.card.item.CommentCardItem
import app.permission.dialog.CollectionUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.detail.CommentListEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import app.list.ListAdapter2
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the comment list in step with list, delete and post events; the list data and adapter are
 * shared with the controller, so removals here are what it shows.
 */
class CommentEventHandler(private val listController: CommentListController,
                          private val listData: ListData<CommentCardItem, Any>,
                          private val adapter: ListAdapter2<CommentCardItem>,
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentListEvent) {
        listController.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        // Only the first comment with a matching cid is removed; if none matches, nothing is
        // changed or notified.
        val index = listData.listPageInfo.dataList.indexOfFirst {
            it.comment.id == event.cid
        }
        if (index != -1) {
            // The item leaves the data list and the adapter is given that list itself (it may hold a
            // copy since a post), so both show the same rows and later pages show too.
            listData.listPageInfo.dataList.removeAt(index)
            adapter.replaceAll(listData.listPageInfo.dataList)
            // the first item is notified as well while comments remain
            if (listData.listPageInfo.dataList.isNotEmpty()) {
                adapter.notifyItemChangedAt(0)
            }
            listController.updateEmptyView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        // A failed post adds nothing, so the list and empty view stay as they were.
        if (event.isFailed) {
            return
        }
        listData.listPageInfo.dataList.add(event.comment)
        // The adapter gets a copy, so its list does not change when the data list is edited again.
        adapter.replaceAll(CollectionUtils.copyList(listData.listPageInfo.dataList))
        listController.updateEmptyView()
    }
}
