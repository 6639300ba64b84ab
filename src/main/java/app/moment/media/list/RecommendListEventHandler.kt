/*
 * Keeps the recommend list's loaded cards in step with bus events delivered on the main thread.
 * Each handler finds a card in listData.listPageInfo.dataList by feed id, and also by user uid for
 * likes. It changes that card's feed in place, then tells the adapter or the presenter which
 * position changed. An id that matches no card is ignored. List results are handed to the
 * presenter before the page info is read.
 */
package app.moment.media.list

import androidx.recyclerview.widget.RecyclerView
import app.moment.card.UserCardItem
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.event.moment.RecommendListEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import app.list.ListAdapter2
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendListEventHandler(val presenter: RecommendListPresenter,
                                val listData: ListData<UserCardItem, Any>,
                                val recyclerView: RecyclerView,
                                val adapter: ListAdapter2<UserCardItem>,
                                ) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecommendListEvent) {
        presenter.onListEvent(event)
        val listPageInfo = listData.listPageInfo
        // Checked after the presenter has handled the event; when total equals offset, for example
        // 20 and 20, the view jumps to the first item.
        if (listPageInfo.total - listPageInfo.offset == 0) {
            recyclerView.scrollToPosition(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        val listPageInfo = listData.listPageInfo
        // Only the first card with this feed id is updated.
        val position = listPageInfo.dataList.indexOfFirst { item: UserCardItem ->
            item.feed.id == event.fid
        }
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
            // The card is removed from the backing list before notifyItemRemoved, so the adapter
            // sees the shorter list.
            listData.listPageInfo.dataList.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        // A failed comment leaves the count unchanged.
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
    fun onEvent(event: LikeMomentEvent) {
        // Both the feed id and the card's user uid must match before the like is toggled.
        val index = listData.listPageInfo.dataList.indexOfFirst { item: UserCardItem ->
            item.feed.id == event.fid && item.user.uid == event.uid
        }
        if (index != -1) {
            val likeMomentItem = listData.listPageInfo.dataList[index]
            likeMomentItem.feed.liked = !likeMomentItem.feed.liked
            // The count follows the toggled flag: liked false with 5 likes becomes liked true with
            // 6, and toggling again takes it back to 5.
            likeMomentItem.feed.likeCount = likeMomentItem.feed.likeCount + if (likeMomentItem.feed.liked) 1 else -1
            // The presenter redraws the like state here, instead of the adapter being notified.
            presenter.updateLikeView(index, likeMomentItem)
        }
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
