/*
 * Applies moment events from the event bus to the feed on the main thread, finding each item by
 * moment id in ListData's dataList and doing nothing when none matches. Deletions remove a row,
 * comment events change a count and rebind the row, and likes flip the like state and patch the
 * like view directly.
 */
package app.moment.feed.event

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.moment.card.UserCardItem
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.MyMomentListEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import com.bellenor.coudui.R
import app.list.ListAdapter2
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentEventHandler(private val listController: MomentListController,
                         private val listData: ListData<UserCardItem, Any>,
                         private val adapter: ListAdapter2<UserCardItem>,
                         private val recyclerView: RecyclerView,
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyMomentListEvent) {
        listController.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        val index = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == event.fid
        }
        if (index != -1) {
            listData.listPageInfo.dataList.removeAt(index)
            // The row position is the dataList index, so the adapter's rows are expected to follow
            // dataList order.
            adapter.notifyItemRemovedAt(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        val index = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == event.fid
        }
        if (index != -1) {
            val item = listData.listPageInfo.dataList[index]
            // Only the counter changes; notifyItemChangedAt then rebinds that row to show it.
            item.feed.commentCount--
            adapter.notifyItemChangedAt(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        if (event.isFailed) {
            return
        }
        val index = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == event.fid
        }
        if (index != -1) {
            val item = listData.listPageInfo.dataList[index]
            item.feed.commentCount++
            adapter.notifyItemChangedAt(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        val index = listData.listPageInfo.dataList.indexOfFirst {
            // A match needs both the moment id and the event's uid on the card's user, so a card
            // whose user has another uid is left alone.
            it.feed.id == event.fid && it.user.uid == event.uid
        }
        if (index != -1) {
            val item = listData.listPageInfo.dataList[index]
            item.feed.liked = !item.feed.liked
            // Example: liked false with count 3 becomes liked true with count 4; unliking at count
            // 1 leaves 0.
            item.feed.likeCount += if (item.feed.liked) 1 else -1
            // the like view is updated in place instead of rebinding the item
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(index)
            // The view holder is null when the row is not laid out, and then only the item data
            // changes.
            val likeView = viewHolder?.itemView?.findViewById<TextView>(R.id.like)
            // A count of 0 shows the moment_like string instead of the number.
            likeView?.text =
                if (item.feed.likeCount == 0) ViewUtils.getString(R.string.moment_like) else item.feed.likeCount.toString()
            likeView?.isSelected = item.feed.liked
        }
    }
}
