/*
 * Sets up the feed list's controller on BaseListController and ties a FeedVideoScroller, built
 * from the same context and list data, to the recycler view's scrolling.
 */
package app.moment.feed.event

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.FeedVideoScroller
import app.moment.card.UserCardItem
import app.ui.click.list.BaseListController
import app.list.ListAdapter2
import app.list.ListData

class MomentListController(
    context: Context,
    listData: ListData<UserCardItem, Any>,
    adapter: ListAdapter2<UserCardItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView,
    emptyLayout: View
) : BaseListController<UserCardItem, Any>(
    context,
    listData,
    adapter,
    swipeRefreshLayout,
    recyclerView,
    emptyLayout
) {
    var scrollHelper: FeedVideoScroller? = FeedVideoScroller(context, listData)

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Each scroll state change goes to onScrollIdle along with the new state.
                scrollHelper!!.onScrollIdle(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Every scroll movement, whatever its dx and dy, asks the helper to update which
                // video plays.
                scrollHelper!!.updatePlayingVideo(recyclerView)
            }
        })
    }
}
