/*
 * Runs a moment feed list on top of BaseListController and ties its scrolling to feed video
 * playback. Scroll events from the RecyclerView go to a FeedVideoScroller built over the same list
 * data. updateLikeView changes the like counter of one row in place instead of rebinding the whole
 * row.
 */
package app.moment.media.list

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.ViewUtils
import app.media.FeedVideoScroller
import app.moment.card.UserCardItem
import app.ui.click.list.BaseListController
import app.list.ListAdapter2
import app.list.ListData
import com.bellenor.coudui.R

open class MomentListController(context: Context,
                           listData: ListData<UserCardItem, Any>,
                           adapter: ListAdapter2<UserCardItem>,
                           swipeRefreshLayout: SwipeRefreshLayout,
                           recyclerView: RecyclerView,
                           emptyLayout: View? = null
) : BaseListController<UserCardItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView, emptyLayout) {

    val scrollHelper: FeedVideoScroller = FeedVideoScroller(context, listData)
    var recyclerView = recyclerView

    init {
        // Every scroll-state change is forwarded, whatever the new state, and each scroll step
        // asks the scroller to recheck the playing video.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollHelper.onScrollIdle(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollHelper.updatePlayingVideo(recyclerView)
            }
        })
    }

    fun updateLikeView(position: Int, momentItem: UserCardItem) {
        // This is null when the row is off-screen or not laid out, and the update is then skipped.
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        val likeView = holder?.itemView?.findViewById<TextView>(R.id.like)
        // A count of zero shows the like label instead of "0"; a likeCount of 12 shows "12".
        likeView?.text = if (momentItem.feed.likeCount == 0) {
            ViewUtils.getString(R.string.moment_like)
        } else {
            momentItem.feed.likeCount.toString()
        }
        likeView?.isSelected = momentItem.feed.liked
    }
}
