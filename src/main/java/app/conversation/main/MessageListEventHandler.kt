/*
 * Feeds the message tab from the app event bus on the main thread. A list update restarts the
 * fragment's timeout and submits a snapshot of the shared conversation list to the diff adapter.
 * Once the diff is applied, it ends the loading state if the snapshot holds a single chat. A
 * JumpToManChatEvent opens the first matching chat among the adapter's current items.
 */
package app.conversation.main

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.conversation.item.SingleChatItem
import app.list.diff.DiffListAdapter
import base.list.diff.DiffUpdate
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.conversation.ConversationListUpdateEvent
import com.obvovik.lanling.event.conversation.JumpToManChatEvent
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageListEventHandler(private val messageFragment: MainConversationMessageFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConversationListUpdateEvent) {
        // Restarting here means the timeout hint can only fire 10 seconds after the latest update,
        // and only while messageReceived is false.
        messageFragment.startTimeoutCheck()
        // Copies the list so the loop after the diff reads exactly the items the adapter received.
        val totalList = ArrayList(ConversationListData.instance.mList)

        messageFragment.adapter.differ.submit(DiffUpdate.create(totalList, object : DiffListAdapter.OnUpdatedListener {
            override fun onUpdated() {
                // Loading ends at the first SingleChatItem. A snapshot with no single chat leaves
                // the dialog up until the timeout fires.
                for (item in totalList) {
                    if (item is SingleChatItem) {
                        messageFragment.messageReceived = true
                        messageFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
                        messageFragment.progressDialog?.dismiss()
                        break
                    }
                }

                // Runs after every applied update, whether or not a single chat was found.
                messageFragment.showReplyMessageGuide()
            }
        }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JumpToManChatEvent) {
        messageFragment.adapter.items?.forEach {
            // Only the first item, in adapter order, that is a single chat with a male user and a
            // type other than helper is opened. The return stops the scan there, and null items or
            // no match do nothing.
            if (it is SingleChatItem && it.isSingle && it.user.isMale() && it.entity.type != "helper") {
                Router.getInstance().openChat("", it.entity.chatId, "chat")
                return
            }
        }
    }
}
