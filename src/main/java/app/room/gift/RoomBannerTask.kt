/*
 * Runs as a task that shows a gift dialog chosen by an analytics experiment value. It then reports
 * that the dialog was shown.
 */
package app.room.gift

import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.room.controller.RoomViewController
import app.font.ApiUrls
import app.gift.dialog.chat.lottery.GiftTurntableDialog
import app.gift.dialog.chat.lottery.ReceiveNewUserGiftDialog
import app.analytics.Analytics

class RoomBannerTask(private val controller: RoomViewController) : Runnable {

    override fun run() {
        val experimentValue = Analytics.getInstance().getValue("gift_discount_test", "")
        // Only the exact value "experiment_group_b" shows ReceiveNewUserGiftDialog; the empty
        // default and any other value show GiftTurntableDialog.
        if ("experiment_group_b" == experimentValue) {
            ReceiveNewUserGiftDialog.show(controller.activity.supportFragmentManager)
        } else {
            GiftTurntableDialog.show(controller.activity.supportFragmentManager)
        }
        // The report is sent whichever dialog was shown. It uses a fresh tag and a
        // NoReceiverJsonEvent, and no response is read here.
        JsonEventRequest(Any(), NoReceiverJsonEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.LANLING_GIFT_DIALOG_REPORT
        }.enqueue()
    }
}
