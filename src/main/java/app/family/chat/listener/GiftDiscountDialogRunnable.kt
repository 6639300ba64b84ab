/*
 * Shows one of two gift dialogs chosen by an analytics experiment value, then sends a JSON event
 * request to the gift-discount endpoint. The request is enqueued whichever dialog appeared.
 */
package app.family.chat.listener

import app.analytics.Analytics
import app.font.ApiUrls
import app.gift.dialog.chat.lottery.GiftTurntableDialog
import app.gift.dialog.chat.lottery.ReceiveNewUserGiftDialog
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class GiftDiscountDialogRunnable(private val controller: FamilyViewController) :
    Runnable {
    override fun run() {
        // Only the exact value experiment_group_b selects ReceiveNewUserGiftDialog. The default
        // empty string, null or any other value falls through to GiftTurntableDialog.
        if ("experiment_group_b" == Analytics.getInstance().getValue(
                "gift_discount_test",
                ""
            ) as String?
        ) {
            ReceiveNewUserGiftDialog.show(controller.activity.supportFragmentManager)
        } else {
            GiftTurntableDialog.show(controller.activity.supportFragmentManager)
        }
        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GIFT_DISCOUNT)
        request.enqueue()
    }
}
