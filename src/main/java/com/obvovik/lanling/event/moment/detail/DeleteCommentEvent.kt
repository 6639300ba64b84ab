/*
 * Event holding a JSON response, a fid string and an optional cid string that defaults to empty
 * when omitted.
 */
package com.obvovik.lanling.event.moment.detail

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class DeleteCommentEvent(
        requestTag: Any,
        jsonData: JsonData,
        val fid: String,
        val cid: String = ""
) :
        BaseJsonEvent(requestTag, jsonData)
