/*
 * Scrolls the message list to its last item when run. With zero or one item the scroll is skipped;
 * with five items it jumps to position 4.
 */
package app.family.chat.listener

import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class ScrollToBottomRunnable(private val controller: FamilyViewController) : Runnable {
    override fun run() {
        if (controller.messageAdapter.itemCount > 1) {
            controller.activity.findViewById<RecyclerView>(R.id.message_recyclerview)
                .scrollToPosition(controller.messageAdapter.itemCount - 1)
        }
    }
}
