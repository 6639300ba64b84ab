/*
 * Request-tagged counterpart of the status event, with one isGoddess flag read from the response
 * JSON.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GoddessVerifyEvent(requestTag : Any, jsonData : JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val isGoddess = jsonData.optBoolean("isGoddess")
}
