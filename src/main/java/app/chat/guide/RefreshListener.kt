/*
 * On pull to refresh, asks MessageListCache to load the next page for the current chat's id. If
 * the chat model, its token, or the chat id is null or empty, nothing is loaded, and the refresh
 * indicator is not touched here.
 */
package app.chat.guide

import android.text.TextUtils
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.messages.MessageListCache
import com.obvovik.lanling.feature.chat.controller.ChatViewController

internal class RefreshListener(private val controller: ChatViewController) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val model = controller.presenter.chatModel
        if (model != null) {
            val chatToken = model.chatToken
            if (chatToken != null) {
                val token = chatToken.chatId
                if (token != null && !TextUtils.isEmpty(token)) {
                    MessageListCache.getInstance().loadNextPage(token)
                }
            }
        }
    }
}
