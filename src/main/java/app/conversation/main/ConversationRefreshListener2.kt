/*
 * Pull-to-refresh handler that asks the shared conversation list data to reload; this one
 * stateless instance can serve any swipe layout it is attached to.
 */
package app.conversation.main

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.lanling.feature.conversation.data.ConversationListData

object ConversationRefreshListener2 : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        ConversationListData.instance.refresh()
    }

}
