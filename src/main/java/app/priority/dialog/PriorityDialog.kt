package app.priority.dialog

import com.obvovik.lanling.widget.prioritydialog.PriorityDialogManager

/**
 * Dialogs are queued in a shared manager; priority is held for the queue's ordering.
 */
abstract class PriorityDialog(val priority: Int) {
    fun show() {
        val manager = PriorityDialogManager.instance
        manager.queue.offer(this)
        // Shown right away only when it is the sole queued dialog
        if (manager.queue.peek() == this && manager.queue.size == 1) {
            manager.showing = this
            onShow()
        }
    }

    abstract fun onShow()
}
