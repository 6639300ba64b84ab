/*
 * Passes feedback history list events to the list controller and appends each newly submitted
 * feedback item to the adapter. Both handlers run on the main thread, so the adapter is only
 * changed on the UI thread.
 */
package app.feedback.history2

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.feedback.history.FeedbackHistoryListEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import org.greenrobot.eventbus.Subscribe
import app.list.ListAdapter2
import org.greenrobot.eventbus.ThreadMode
import app.feedback.item.FeedbackPostItem

class HistoryEventHandler(
    private val controller: HistoryListController,
    private val adapter: ListAdapter2<FeedbackPostItem>
) : SimpleEventHandler() {

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackHistoryListEvent) {
        controller.onListEvent(event)
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackEvent) {
        // Only the first item of the event's list is appended, and first() throws on an empty
        // list.
        adapter.items.add(event.list.first())
        adapter.notifyItemInserted(adapter.items.size - 1)
        controller.refresh()
    }
}
