/*
 * Handles the gift-bag request result. Success posts ShowGiftBagEvent and dismisses the dialog,
 * while errors are ignored and leave it open.
 */
package app.gift.dialog.chat.lottery

import app.request.RequestCallback2
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.lanling.feature.gift.model.ShowGiftBagEvent

class ShowGiftBagCallback(private val dialog: ReceiveNewUserGiftDialog) : RequestCallback2<NoReceiverJsonEvent?> {
    override fun onError(throwable: Throwable) {
    }

    override fun onSuccess(event: NoReceiverJsonEvent?) {
        ShowGiftBagEvent().post()
        dialog.notifyDismiss()
    }
}
