/*
 * Forwards each InviteListEvent, delivered on the main thread, unchanged to the invite list's
 * onListEvent so it can update.
 */
package feature.inviteback.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.inviteback.list.InviteListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteListEventHandler(
    private val inviteList: InviteList
) : SimpleEventHandler() {

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: InviteListEvent) {
    inviteList.onListEvent(event)
  }
}
