/*
 * A gift-guide click handler that can be passed wherever a (View) -> Unit is expected. For the
 * "directGiveGift" way, it enqueues a request that gives one unit of the event's product to
 * helper's user. For any other way, it simulates a tap on the activity's gift button. Both paths
 * then report girl_gift_send_click.
 */
package com.obvovik.lanling.feature.chat.util

import android.view.View
import android.widget.ImageButton
import app.util.ViewUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent
import app.font.ApiUrls
import chat.audio.GiftGuideTip

class GirlGiftGuideClickAction(
        private val helper: GiftGuideTip,
        private val event: GirlGiftGuideEvent) : (View) -> Unit {
    override fun invoke(trigger: View) {
        if ("directGiveGift" == event.giveGiftWay) {
            // A fresh tag object, not shared with any other request.
            val tag = Any()
            val toUid = helper.userId
            val productId = event.productId
            JsonEventRequest(tag, GiveGiftAndSendMessageEvent::class.java).apply {
                requestData.requestUrl = ApiUrls.USER_GIFT_GIVE_AND_SEND_MESSAGE
                // setPostEventWhenFail(true) is set on the request, and the query data follow in a
                // second apply block on the same request.
                setPostEventWhenFail(true)
            }.apply {
                requestData.addQueryData("toUid", toUid)
                requestData.addQueryData("productCount", 1)
                requestData.addQueryData("productId", productId)
                requestData.addQueryData("from", "guide")
                requestData.addQueryData("giftWay", "normal")
            }.enqueue()
        } else {
            // performClick runs the gift button's own click handling, so the button must exist in
            // helper.activity's layout.
            helper.activity.findViewById<ImageButton>(R.id.gift).performClick()
        }
        ViewUtils.sendEvent(ViewUtils.createEvent("girl_gift_send_click"))
    }
}
