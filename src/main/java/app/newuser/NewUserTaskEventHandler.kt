/*
 * Delivers NewUserTaskListEvent to its dialog on the main thread. A failed request dismisses the
 * dialog; otherwise the dialog's task list and button are updated.
 */
package app.newuser

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.newuser.NewUserTaskListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewUserTaskEventHandler(val dialog: NewUserTaskDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewUserTaskListEvent) {
        if (event.isFailed) {
            dialog.notifyDismiss()
            return
        }

        NewUserTaskDialog.updateTaskList(dialog, event)
    }
}
