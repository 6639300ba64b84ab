/*
 * Finishes the second step of scrollToPosition. When a scroll toward a row below the visible range
 * goes idle, it clears pendingScroll and repeats the call, so the now-visible row is moved to the
 * top.
 */
package app.conversation.main

import androidx.recyclerview.widget.RecyclerView

class MessageListScrollListener(private val fragment: MainConversationMessageFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (fragment.pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.pendingScroll = false
            fragment.scrollToPosition(fragment.pendingPosition)
        }
    }
}
