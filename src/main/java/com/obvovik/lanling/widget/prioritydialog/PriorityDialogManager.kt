package com.obvovik.lanling.widget.prioritydialog

import app.priority.dialog.PriorityDialog
import app.context.CommonHelper
import androidx.lifecycle.lifecycleScope
import java.util.PriorityQueue

class PriorityDialogManager private constructor() {
    val comparator: Comparator<PriorityDialog> = PriorityComparator
    val queue = PriorityQueue<PriorityDialog>(12, comparator)

    // higher priority comes first
    private object PriorityComparator : Comparator<PriorityDialog> {
        override fun compare(o1: PriorityDialog?, o2: PriorityDialog?): Int {
            // Subtracting o1 from o2 puts the higher priority first, e.g. priorities 5 and 2 give
            // 2 - 5 = -3 for o1=5, so 5 leads.
            return (o2 as PriorityDialog).priority - (o1 as PriorityDialog).priority
        }
    }

    companion object {
        @get:JvmStatic
        val instance: PriorityDialogManager by lazy { PriorityDialogManager() }
    }

    /** The queued dialog on screen; a higher priority one queued behind it goes to the head first. */
    var showing: PriorityDialog? = null

    fun showNext() {
        // The dialog that just closed is the one shown (not always the head); it is removed
        // before the next one is shown.
        queue.remove(showing)
        showing = queue.peek()
        if (!queue.isEmpty()) {
            // the app's top activity, or null when there is none
            val lifecycleScopeProvider = CommonHelper.createFromKey("App.getInstance()")
            // When there is no top activity, the next dialog stays queued and is not shown.
            if (lifecycleScopeProvider != null) {
                lifecycleScopeProvider.lifecycleScope.launchWhenCreated {
                    queue.peek()
                        ?.onShow()
                }
            }
        }
    }
}
