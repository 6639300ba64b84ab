/*
 * Runs on the main thread and copies each call list update into the fragment. It shows the empty
 * view when the list is empty, replaces the adapter items, redraws the list and stops the refresh
 * spinner.
 */
package app.conversation.main

import androidx.core.view.isVisible
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.conversation.ConversationCallListUpdateEvent
import kotlinx.android.synthetic.main.main_conversation_call_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallListEventHandler(private val fragment: ConversationCallFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConversationCallListUpdateEvent) {
        fragment.empty_layout.isVisible = event.list.isEmpty()
        fragment.adapter.setItems(event.list)
        // Every item is replaced, so the whole list is redrawn rather than only changed rows.
        fragment.adapter.notifyDataSetChanged()

        // In these files the spinner is turned off only here, so it stays on until an update event
        // arrives.
        fragment.swipe_refresh_layout.isRefreshing = false
    }

}
