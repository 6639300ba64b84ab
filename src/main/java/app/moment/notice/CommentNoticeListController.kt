/*
 * Specializes BaseListController for comment notices, using CommentFeedItem rows and Any as the
 * second type argument. It declares no members of its own, so all behavior comes from the base
 * class, which receives the list data, adapter, swipe-refresh layout and recycler view unchanged.
 */
package app.moment.notice

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.ListAdapter2
import app.list.ListData
import app.moment.card.feed.CommentFeedItem
import app.ui.click.list.BaseListController

class CommentNoticeListController(context: Context,
                                           listData: ListData<CommentFeedItem, Any>,
                                           adapter: ListAdapter2<CommentFeedItem>,
                                           swipeRefreshLayout: SwipeRefreshLayout,
                                           recyclerView: RecyclerView) :
        BaseListController<CommentFeedItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
