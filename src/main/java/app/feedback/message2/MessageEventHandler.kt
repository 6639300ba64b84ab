/*
 * Handles feedback message events on the main thread. List events go to the message list
 * controller. Submitted messages that carry this list's request tag are appended to the end of the
 * adapter.
 */
package app.feedback.message2

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.feedback.message.FeedbackMessageListEvent
import com.obvovik.lanling.event.feedback.message.FeedbackMessageSubmitEvent
import app.feedback.message3.ChatMessage
import org.greenrobot.eventbus.Subscribe
import app.list.ListAdapter2
import app.list.ListData
import org.greenrobot.eventbus.ThreadMode

class MessageEventHandler(
    private val controller: MessageListController,
    private val listData: ListData<ChatMessage, Any>,
    private val adapter: ListAdapter2<ChatMessage>
) : SimpleEventHandler() {

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackMessageListEvent) {
        controller.onListEvent(event)
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackMessageSubmitEvent) {
        // A submit event with a different request tag belongs to another list, so it is dropped
        // before the adapter is touched.
        if (event.isNotFromThisRequestTag(listData.requestTag)) {
            return
        }
        adapter.items.addAll(event.messages)
        // The start index is the old size. With 10 items and 2 new messages the size becomes 12,
        // so the range inserted is 10 to 11.
        adapter.notifyItemRangeInserted(adapter.items.size - event.messages.size, event.messages.size)
    }

}
