/*
 * Forwards each InviteBoardListEvent, delivered on the main thread, unchanged to the board list's
 * onListEvent so the list can update.
 */
package feature.inviteback.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.inviteback.board.InviteBoardListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteBoardEventHandler(
    private val inviteBoardList: InviteBoardList
) : SimpleEventHandler() {

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: InviteBoardListEvent) {
    inviteBoardList.onListEvent(event)
  }
}
