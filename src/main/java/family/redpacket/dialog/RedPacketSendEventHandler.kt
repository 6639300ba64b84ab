/*
 * Handles event-bus results for RedPacketSendDialogFragment on the main thread and writes straight
 * into its views. Each handler drops events whose request tag is not the host's lock. The prompt
 * event fills the field hints that the send dialog later reads as fallback values. A send result
 * or an error re-enables the send button. A successful send dismisses the host, and a failed send
 * with flag 5 opens the detail dialog for the returned id.
 */
package family.redpacket.dialog

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.redpacket.RedPacketBasicPromptEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import kotlinx.android.synthetic.main.family_red_packet_send_dialog.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedPacketSendEventHandler(private val host: RedPacketSendDialogFragment): SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedPacketBasicPromptEvent) {
        if (event.isNotFromThisRequestTag(host.lock)) {
            return
        }
        // These server texts replace the default hints, which is what lets the send dialog treat
        // them as usable values.
        host.coin_amount_edit_text.hint = event.amountDesc
        host.amount_edit_text.hint = event.numDesc
        host.title_edit_text.hint = event.title
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendRedPacketEvent) {
        if (event.isNotFromThisRequestTag(host.lock)) {
            return
        }
        // The button is re-enabled before the branch, so it works again whatever the outcome.
        host.send_button.isEnabled = true
        if (event.model.result) {
            host.notifyDismiss()
        } else {
            if (event.model.flag == 5) {
                // The detail dialog is placed in the host's child manager, under the send dialog.
                RedPacketDetailDialog.show(
                    host.childFragmentManager,
                    event.model.redPacketId
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(host.lock)) {
            return
        }
        // A failed request only re-enables the button, and the inputs stay as entered.
        host.send_button.isEnabled = true
    }
}
