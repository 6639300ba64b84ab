/*
 * Receives SendRedPacketEvent results on the main thread for one FamilyCheckRedPacketDialog and
 * matches them by the dialog's lock. On success it dismisses the dialog and logs whether the
 * packet was free or paid. A failure with flag 5 opens RedPacketDetailDialog for the returned
 * packet id, and other failures are ignored.
 */
package app.family.dialog2

import android.os.Bundle
import app.analytics.EventLogger
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import family.redpacket.dialog.RedPacketDetailDialog
import app.analytics.Analytics
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedPacketSendHandler(private val dialog: FamilyCheckRedPacketDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendRedPacketEvent) {
        // Events tagged for any other request, including those from another dialog instance, are
        // dropped.
        if (event.isNotFromThisRequestTag(dialog.lock)) {
            return
        }
        if (event.model.result) {
            dialog.notifyDismiss()
            // A null join event counts as pay.
            with(dialog.joinRedPacketEvent) {
                val result = if (this != null && this.freeEnable) {
                    "free"
                } else {
                    "pay"
                }
                val bundle = Bundle()
                bundle.putString("result", result)
                (Analytics.getInstance().tracker as EventLogger?)?.logEvent("red_packet_guide_send_success", bundle)
                Analytics.getInstance().flush()
            }
        } else {
            val errorCode = event.model.flag
            if (errorCode == 5) {
                // Shown in the dialog's child fragment manager, so the detail dialog belongs to
                // this dialog.
                RedPacketDetailDialog.show(
                    dialog.childFragmentManager,
                    event.model.redPacketId
                )
            }
        }
    }
}
