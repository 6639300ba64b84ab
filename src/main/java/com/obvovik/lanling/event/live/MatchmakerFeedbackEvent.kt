/*
 * BaseJsonEvent subclass adding no fields; it only carries the tag and JSON.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class MatchmakerFeedbackEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData)
