/*
 * Fixes BaseListController to UserCardItem lists shown through ListAdapter2 and adds nothing of
 * its own; SearchMomentEventHandler sends TopicFeedListEvent to its onListEvent.
 */
package app.topic.search

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.card.UserCardItem
import app.ui.click.list.BaseListController

class FeedListController(context: Context, listData: app.list.ListData<UserCardItem, Any>, adapter: app.list.ListAdapter2<UserCardItem>, swipeRefreshLayout: SwipeRefreshLayout, recyclerView: RecyclerView) : BaseListController<UserCardItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
