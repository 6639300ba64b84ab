/*
 * Listens on the main thread for the result of sending a gift to the wall and closes the dialog
 * only when the send did not fail.
 */
package app.gift.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.GiveGiftWallAndSendMessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class GiftSentHandler(private val dialog: SendGiftDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveGiftWallAndSendMessageEvent) {
        if (event.isFailed) {
            return
        }
        dialog.notifyDismiss()
    }
}
