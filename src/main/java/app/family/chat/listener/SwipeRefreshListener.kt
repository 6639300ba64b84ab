/*
 * Swipe-to-refresh loads the next page of messages from MessageListCache, keyed by the current
 * chat session's chat id. With no session, token or id, or an empty id, nothing is requested.
 */
package app.family.chat.listener

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.messages.MessageListCache
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class SwipeRefreshListener(private val controller: FamilyViewController) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val pagingToken: String? =
            controller.chatPresenter.chatSession?.chatToken?.chatId
        if (!pagingToken.isNullOrEmpty()) {
            MessageListCache.instance.loadNextPage(pagingToken)
        }
    }
}
