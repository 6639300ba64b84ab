/*
 * Shared pull-to-refresh listener that asks the ConversationListData singleton to reload on every
 * swipe.
 */
package app.conversation.main

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.lanling.feature.conversation.data.ConversationListData

object ConversationRefreshListener : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        ConversationListData.getInstance().refresh()
    }
}
