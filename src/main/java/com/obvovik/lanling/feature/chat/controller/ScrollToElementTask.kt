/*
 * Adapter-update listener that scrolls the message list to a shared position once a list update
 * has been applied.
 */
package com.obvovik.lanling.feature.chat.controller

import androidx.recyclerview.widget.RecyclerView
import app.list.diff.DiffListAdapter
import com.obvovik.lanling.R
import kotlin.jvm.internal.Ref
import app.threading.MainThread

internal class ScrollToElementTask(
        private val controller: ChatViewController,
        private val position: Ref.IntRef,
        private val items: List<*>) : DiffListAdapter.OnUpdatedListener {
    override fun onUpdated() {
        MainThread.mainHandler.postDelayed(Runnable {
            // The check runs when the runnable executes, 50 ms after posting, so it reads the
            // IntRef at that moment. For example, with 10 items only positions 1 to 9 scroll; 0
            // and 10 are skipped.
            if (position.element > 0 && position.element < items.size) {
                controller.activity.findViewById<RecyclerView>(R.id.message_recyclerview)
                        .scrollToPosition(position.element)
            }
        }, 50)
    }

}
