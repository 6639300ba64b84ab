/*
 * Rebuilds the intimacy tab whenever the conversation list changes. Each
 * ConversationListUpdateEvent, delivered on the main thread, runs IntimacyFilter through
 * TaskRunner.runAsync and hands the result to a consumer. That consumer shows or hides the empty
 * layout, submits the list to the fragment's diff adapter and stops the refresh spinner. The
 * handler keeps no state beyond the fragment reference.
 */
package app.conversation.main

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.conversation.item.ConversationItem
import app.chat.conversation.item.SingleChatItem
import base.list.diff.DiffUpdate
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.conversation.ConversationListUpdateEvent
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import app.util.ViewUtils
import lib.base.core.util.task.TaskRunner
import lib.base.core.callback.ResultConsumer
import lib.base.core.callback.ConditionSupplier
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntimacyListUpdateHandler(private val fragment: IntimacyListFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConversationListUpdateEvent) {
        // Filtering reads the shared list inside IntimacyFilter.get, and its untyped result
        // arrives in accept.
        TaskRunner.runAsync(IntimacyFilter, object : ResultConsumer<Any> {
            override fun accept(result: Any) {
                // IntimacyFilter returns the filtered ArrayList of conversation items, so this
                // cast matches what get produces.
                val conversationList = result as List<ConversationItem>

                // The fragment's view is null once it has been destroyed, so each view lookup is
                // null-safe. The update then only reaches the adapter.
                fragment.view?.findViewById<ConstraintLayout>(R.id.empty_layout)?.let { ViewUtils.setVisible(it, conversationList.isEmpty()) }
                // No listener is passed, so nothing runs after the diff has been applied.
                fragment.adapter.differ.submit(DiffUpdate.create(conversationList, null))
                fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
            }
        })
    }

    // Keeps only single chats whose intimacy reaches the threshold.
    object IntimacyFilter : ConditionSupplier<Any> {
        override fun get(): Any {
            // Copies the shared list first, so filtering works on a snapshot taken at this moment.
            val totalList = ArrayList(ConversationListData.instance.mList)
            return totalList.filter {
                if (it is SingleChatItem) {
                    // Example: with a threshold of 50, a chat at 50 is kept and one at 49 is
                    // dropped. Items that are not single chats never pass.
                    it.intimacy.totalNum >= Intimacy.showListIntimacyLevel
                } else {
                    false
                }
            }
        }
    }
}
