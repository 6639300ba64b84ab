/*
 * Signals a received gift: who sent it, the chat it arrived in, and the gift parsed from its JSON
 * with its from field.
 */
package com.obvovik.lanling.event.gift

import app.im.log.ChatToken
import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import `in`.srain.cube.request.JsonData

class ReceiveGiftEvent(val senderUid: String, jsonData: JsonData, val chatToken: ChatToken): BaseEvent() {

    val gift = NormalGift(0, jsonData)

    val from = jsonData.optString("from")
}
