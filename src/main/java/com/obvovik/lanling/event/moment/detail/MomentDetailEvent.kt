/*
 * Event wrapping a JSON response and building a UserCardItem from all of it, passing the fixed
 * "moment_detail" string as the second argument.
 */
package com.obvovik.lanling.event.moment.detail

import app.moment.card.UserCardItem
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class MomentDetailEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val moment = UserCardItem(jsonData, "moment_detail")
}
