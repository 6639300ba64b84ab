/*
 * Event holding a JSON response and its request tag together with a cid string.
 */
package com.obvovik.lanling.event.moment.detail

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class TryDeleteCommentEvent(requestTag: Any, jsonData: JsonData, val cid: String) :
    BaseJsonEvent(requestTag, jsonData)
