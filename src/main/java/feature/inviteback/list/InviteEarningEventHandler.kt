/*
 * Forwards each InviteEarningListEvent, delivered on the main thread, unchanged to the earning
 * list's onListEvent so that list can update.
 */
package feature.inviteback.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.inviteback.earning.InviteEarningListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteEarningEventHandler(
    private val inviteEarningList: InviteEarningList
) : SimpleEventHandler() {

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: InviteEarningListEvent) {
    inviteEarningList.onListEvent(event)
  }
}
