/*
 * Shows a gift dialog chosen by the gift discount experiment, then sends a request with an empty
 * body to the gift discount dialog URL; the request goes out whichever dialog was shown.
 */
package app.chatroom.listener

import app.analytics.Analytics
import app.font.ApiUrls
import app.gift.dialog.chat.lottery.GiftTurntableDialog
import app.gift.dialog.chat.lottery.ReceiveNewUserGiftDialog
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

/**
 * 按礼物折扣实验分组弹出对应弹窗并发送请求
 */
class ChatRoomInitRunnable(private val controller: ChatRoomViewController) : Runnable {

    override fun run() {
        val experimentGroup: String = Analytics.getInstance().getValue(
            "gift_discount_test",
            ""
        ).toString()
        // Only the exact value experiment_group_b picks the turntable dialog. A missing value
        // falls back to the empty default and, like any other group, shows the new-user gift
        // dialog.
        if ("experiment_group_b" == experimentGroup) {
            GiftTurntableDialog.show(controller.activity.supportFragmentManager)
        } else {
            ReceiveNewUserGiftDialog.show(controller.activity.supportFragmentManager)
        }
        val request = JsonEventRequest(
            Any(),
            NoReceiverJsonEvent::class.java
        )
        request.requestData.setRequestUrl(ApiUrls.GIFT_DISCOUNT_DIALOG_URL)
        request.enqueue()
    }
}
