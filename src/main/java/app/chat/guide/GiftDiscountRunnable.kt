/*
 * Opens one of two gift dialogs, chosen by the "gift_discount_test" remote config value, and then
 * enqueues a JsonEventRequest to ApiUrls.GIFT_DISCOUNT_URL.
 */
package app.chat.guide

import app.font.ApiUrls
import app.gift.dialog.chat.lottery.GiftTurntableDialog
import app.gift.dialog.chat.lottery.ReceiveNewUserGiftDialog
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import app.analytics.Analytics

internal class GiftDiscountRunnable(private val controller: ChatViewController) : Runnable {
    override fun run() {
        // Only the exact value "experiment_group_b" shows ReceiveNewUserGiftDialog. A missing key
        // falls back to "" and, like any other value, shows the turntable dialog.
        if ("experiment_group_b" == Analytics.getConfig().getValue("gift_discount_test", "") as String?) {
            ReceiveNewUserGiftDialog.show(controller.activity.supportFragmentManager)
        } else {
            GiftTurntableDialog.show(controller.activity.supportFragmentManager)
        }
        // The request is sent whichever dialog was shown.
        val req = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        req.requestData.requestUrl = ApiUrls.GIFT_DISCOUNT_URL
        req.enqueue()
    }
}
