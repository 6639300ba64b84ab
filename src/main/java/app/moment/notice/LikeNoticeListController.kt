/*
 * Specializes BaseListController for like notices, using LikeFeedItem rows and Any as the second
 * type argument. It declares no members of its own, so all behavior comes from the base class,
 * which receives the list data, adapter, swipe-refresh layout and recycler view unchanged.
 */
package app.moment.notice

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.ListAdapter2
import app.list.ListData
import app.moment.card.feed.LikeFeedItem
import app.ui.click.list.BaseListController

class LikeNoticeListController(context: Context,
                                        listData: ListData<LikeFeedItem, Any>,
                                        adapter: ListAdapter2<LikeFeedItem>,
                                        swipeRefreshLayout: SwipeRefreshLayout,
                                        recyclerView: RecyclerView) :
        BaseListController<LikeFeedItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
