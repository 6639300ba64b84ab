/*
 * Carries the delete response plus a caller-supplied uid and fid, which are not read from the
 * payload.
 */
package com.obvovik.lanling.event.moment

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class DeleteMomentEvent(requestTag: Any, jsonData: JsonData, val uid: String, val fid: String)
    : BaseJsonEvent(requestTag, jsonData)
