/*
 * Event building a UserCardItem from a JSON response, always passing the fixed "follow_feed"
 * string as the second argument.
 */
package com.obvovik.lanling.event.moment.publish

import app.moment.card.UserCardItem
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class PublishEvent(jsonData: JsonData, feedBelongType: String) : BaseEvent() {
   val item = UserCardItem(jsonData, "follow_feed")
}
