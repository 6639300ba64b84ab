/*
 * Event wrapping a JSON response with uid and fid strings, and parsing a comment from it when
 * built.
 */
package com.obvovik.lanling.event.moment.detail

import app.moment.card.item.CommentCardItem
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CommentMomentEvent(requestTag: Any, jsonData: JsonData, val uid: String, val fid: String) :
    BaseJsonEvent(requestTag, jsonData) {

    /**
     * Built eagerly from the "data" child of jsonData, not the whole response, during
     * construction.
     */
    val comment: CommentCardItem = CommentCardItem(jsonData.optJson("data"))
}
