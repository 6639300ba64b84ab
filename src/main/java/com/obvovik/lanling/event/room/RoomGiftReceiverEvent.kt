/*
 * Turns each element of the response's "list" into a VerifiedUserItem through ViewUtils.mapTo and
 * exposes the result as list.
 */
package com.obvovik.lanling.event.room

import app.lantaren.auction.model.VerifiedUserItem
import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class RoomGiftReceiverEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val list = ViewUtils.mapTo(jsonData.optJson("list")) { VerifiedUserItem(it) }
}
