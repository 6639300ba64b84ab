/*
 * Fixes BaseListController to TopicSearchItem lists. The list data, adapter and swipe layout may
 * be null and default to null, but the RecyclerView is required. TopicSearchPresenter passes no
 * swipe layout.
 */
package app.topic.search

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.topic.model.TopicSearchItem

class TopicSearchListController(context: Context, listData: app.list.ListData<TopicSearchItem, Any>? = null, adapter: app.list.ListAdapter<TopicSearchItem>? = null, swipeRefreshLayout: SwipeRefreshLayout? = null, recyclerView: RecyclerView) : BaseListController<TopicSearchItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
