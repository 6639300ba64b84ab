/*
 * Request-tagged event exposing only a review status, read from the response JSON when
 * constructed.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GoddessApplyEvent(requestTag : Any, jsonData : JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val reviewStatus = jsonData.optString("reviewStatus")
}
