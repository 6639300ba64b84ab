/*
 * Keeps a list of UserCardItem moments in step with moment events on the main thread. List page
 * events go to the FeedListController. Comment, delete and like events find the first item whose
 * feed id matches, change or remove that item in listData, and update only that adapter position;
 * they do nothing when no item matches. Sollatix events mark every item of the event's user.
 */
package app.topic.search

import app.moment.card.UserCardItem
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import com.obvovik.lanling.event.topic.TopicFeedListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchMomentEventHandler(private val presenter: FeedListController, private val listData: app.list.ListData<UserCardItem, Any>, private val adapter: app.list.ListAdapter2<UserCardItem>) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicFeedListEvent) {
        presenter.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        // indexOfFirst returns -1 when no loaded item has this feed id, for example a moment that
        // is not on the loaded pages.
        val index = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == event.fid
        }

        if (index != -1) {
            val item = listData.listPageInfo.dataList[index]
            item.feed.commentCount = item.feed.commentCount - 1
            adapter.notifyItemChangedAt(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        val index = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == event.fid
        }

        if (index != -1) {
            // Removing the item from the data list before notifyItemRemovedAt keeps the adapter's
            // positions aligned with the list.
            listData.listPageInfo.dataList.removeAt(index)
            adapter.notifyItemRemovedAt(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        // A failed comment leaves the count unchanged.
        if (event.isFailed) {
            return
        }

        val index = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == event.fid
        }

        if (index != -1) {
            val item = listData.listPageInfo.dataList[index]
            item.feed.commentCount = item.feed.commentCount + 1
            adapter.notifyItemChangedAt(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        val index = listData.listPageInfo.dataList.indexOfFirst {
            // Also matches on the user uid, so the same feed id under another user is not touched.
            it.feed.id == event.fid && it.user.uid == event.uid
        }

        if (index != -1) {
            val item = listData.listPageInfo.dataList[index]
            // Flips the local state instead of reading it from the event: liked=false with
            // likeCount 5 becomes liked=true with 6, and a second event sets it back to false with
            // 5.
            item.feed.liked = !item.feed.liked

            item.feed.likeCount = item.feed.likeCount + if (item.feed.liked) 1 else -1
            adapter.notifyItemChangedAt(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        // A dialog shown instead of the sollatix means it has not happened yet, so items stay
        // unmarked.
        if (event.isFailed || event.showVerifyAndVoiceDialog) {
            return
        }

        listData.listPageInfo.dataList.forEachIndexed { _, item ->
            if (item.user.uid == event.uid) {
                item.yetSollatix = true
            }
            adapter.notifyDataSetChanged()
        }
    }
}
