/*
 * Event bundling fid and uid strings with a JSON response, and building a like entry from that
 * response.
 */
package com.obvovik.lanling.event.moment.detail

import app.moment.card.item.ActiveTimeItem
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class LikeMomentEvent(
        requestTag: Any,
        val fid: String,
        val uid: String,
        jsonData: JsonData
) :
        BaseJsonEvent(requestTag, jsonData) {
    /**
     * ActiveTimeItem is built from the whole jsonData rather than a child object, once at
     * construction.
     */
    val likeItem = ActiveTimeItem(jsonData)
}
