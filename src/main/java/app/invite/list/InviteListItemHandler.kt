/*
 * Forwards each InviteListItemEvent from the event bus to the list controller on the main thread.
 */
package app.invite.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.invite.InviteListItemEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * TabItem binds it to the fragment together with the controller it wraps.
 */
class InviteListItemHandler(val controller: InviteListController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : InviteListItemEvent) {
        controller.onListEvent(event)
    }

}
