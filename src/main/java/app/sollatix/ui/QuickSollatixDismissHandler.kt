/*
 * An event-bus handler that dismisses its answer dialog on the main thread whenever a
 * single-answer dismiss event is posted.
 */
package app.sollatix.ui

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.sollatix.QuickSollatixSingleAnswerDismissEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuickSollatixDismissHandler(private val dialog: QuickSollatixAnswerDialog) : SimpleEventHandler() {

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixSingleAnswerDismissEvent) {
        dialog.notifyDismiss()
    }
}
