/*
 * After the diff adapter reports an update, waits 50 ms on the main handler and then scrolls the
 * message list to the position held in a shared IntRef. The value used is whatever the ref holds
 * when the delay ends.
 */
package com.obvovik.lanling.feature.family.controller

import androidx.recyclerview.widget.RecyclerView

import app.threading.CancellableTask

import app.list.diff.DiffListAdapter

import com.obvovik.lanling.R

import kotlin.jvm.internal.Ref

/**
 * Delayed scroll-to-position action.
 */
class DelayedScrollTask(
    private val controller: FamilyViewController,
    private val position: Ref.IntRef,
    private val messages: MutableList<*>
) : DiffListAdapter.OnUpdatedListener {

    override fun onUpdated() {
        val runnable = DelayedScrollRunnable()
        CancellableTask.mainHandler.postDelayed(runnable, 50L)
    }

    private inner class DelayedScrollRunnable : Runnable {
        override fun run() {
            // Position 0 is skipped along with out-of-range values, so with 5 messages only
            // positions 1 to 4 scroll.
            if (position.element > 0 && position.element < messages.size) {
                controller.activity.findViewById<RecyclerView>(R.id.message_recyclerview)
                    .scrollToPosition(position.element)
            }
        }
    }
}
