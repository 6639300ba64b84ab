/*
 * Mirrors RecommendListEventHandler for the subscribe list. Main-thread bus events update cards in
 * listData.listPageInfo.dataList, found by feed id and also by user uid for likes, and then the
 * adapter or presenter is told which position changed. Unlike the recommend handler, deleting a
 * moment and publishing a new one also call presenter.refresh(). Publishing first logs a
 * post_moment analytics event and then inserts the new card at the top.
 */
package app.moment.media.list

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.moment.card.UserCardItem
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.event.moment.SubscribeListEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import com.obvovik.lanling.event.moment.publish.PublishEvent
import app.analytics.Analytics
import app.list.ListAdapter2
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscribeListEventHandler(val presenter: SubscribeListPresenter,
                                val listData: ListData<UserCardItem, Any>,
                                val recyclerView: RecyclerView,
                                val adapter: ListAdapter2<UserCardItem>
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeListEvent) {
        presenter.onListEvent(event)
        val listPageInfo = listData.listPageInfo
        // Checked after the presenter handles the event; equal total and offset, for example 15
        // and 15, scroll back to the first item.
        if (listPageInfo.total - listPageInfo.offset == 0) {
            recyclerView.scrollToPosition(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        val listPageInfo = listData.listPageInfo
        // An unknown feed id leaves the list untouched.
        val position = listPageInfo.dataList.indexOfFirst { item: UserCardItem -> item.feed.id == event.fid }
        if (position != -1) {
            val feed = listData.listPageInfo.dataList[position].feed
            feed.commentCount = feed.commentCount - 1
            adapter.notifyItemChanged(position)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        val listPageInfo = listData.listPageInfo
        val position = listPageInfo.dataList.indexOfFirst { item: UserCardItem -> item.feed.id == event.fid }
        if (position != -1) {
            listData.listPageInfo.dataList.removeAt(position)
            adapter.notifyItemRemoved(position)
            // After the card is removed locally, the presenter is also refreshed.
            presenter.refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        // Both the feed id and the card's user uid must match before the like is toggled.
        val index = listData.listPageInfo.dataList.indexOfFirst { item: UserCardItem ->
            item.feed.id == event.fid && item.user.uid == event.uid
        }
        if (index != -1) {
            val likeMomentItem = listData.listPageInfo.dataList[index]
            likeMomentItem.feed.liked = !likeMomentItem.feed.liked
            // With liked true and 3 likes, a toggle gives liked false and 2 likes.
            likeMomentItem.feed.likeCount = likeMomentItem.feed.likeCount + if (likeMomentItem.feed.liked) 1 else -1
            presenter.updateLikeView(index, likeMomentItem)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        // A failed comment does not change the count.
        if (event.isFailed) {
            return
        }
        val listPageInfo = listData.listPageInfo
        val position = listPageInfo.dataList.indexOfFirst { item: UserCardItem -> item.feed.id == event.fid }
        if (position != -1) {
            val feed = listData.listPageInfo.dataList[position].feed
            feed.commentCount = feed.commentCount + 1
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PublishEvent) {
        val feed = event.item.feed
        val topics = event.item.topics
        val bundle = Bundle()
        val type = feed.type
        // moment_type is left out of the bundle when the feed type is blank.
        if (!type.isBlank()) {
            bundle.putString("moment_type", feed.type)
        }
        // With no topics, the literal string "null" is logged; otherwise the first topic's name is
        // logged.
        bundle.putString("tag", if (topics.isEmpty()) "null" else topics[0].topicName)
        Analytics.getInstance().tracker?.logEvent("post_moment", bundle)
        Analytics.getInstance().flush()

        // The new item goes into adapter.items at index 0, and notifyItemInserted(0) plus a scroll
        // to the top show it before the refresh runs.
        adapter.items.add(0, event.item)
        adapter.notifyItemInserted(0)
        recyclerView.smoothScrollToPosition(0)
        presenter.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        // Only a successful sollatix that shows no verify or voice dialog marks every loaded card of
        // that user as accosted.
        if (!event.isFailed && !event.showVerifyAndVoiceDialog) {
            listData.listPageInfo.dataList.forEachIndexed { index, item ->
                if (item.user.uid == event.uid) {
                    item.yetSollatix = true
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
