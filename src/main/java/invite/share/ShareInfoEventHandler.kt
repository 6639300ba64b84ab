/*
 * Passes the content of each InviteShareInfoEvent, on the main thread, to the dialog's
 * setShareContent, which binds it to every share button.
 */
package invite.share

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.inviteback.InviteShareInfoEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareInfoEventHandler(private val dialog: ShareDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteShareInfoEvent) {
        dialog.setShareContent(event.content)
    }
}
