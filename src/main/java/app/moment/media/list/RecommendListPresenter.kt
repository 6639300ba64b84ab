/*
 * Recommend list controller that adds nothing to MomentListController and only forwards its views
 * and data, plus an optional emptyLayout that defaults to null. RecommendListEventHandler calls
 * onListEvent and updateLikeView on it.
 */
package app.moment.media.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.card.UserCardItem
import app.list.ListAdapter2
import app.list.ListData

class RecommendListPresenter(context: Context,
                             listData: ListData<UserCardItem, Any>,
                             adapter: ListAdapter2<UserCardItem>,
                             swipeRefreshLayout: SwipeRefreshLayout,
                             recyclerView: RecyclerView,
                             emptyLayout: View? = null
) : MomentListController(context, listData, adapter, swipeRefreshLayout, recyclerView, emptyLayout)
