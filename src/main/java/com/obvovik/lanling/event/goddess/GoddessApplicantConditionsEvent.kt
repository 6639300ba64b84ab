/*
 * Request-tagged event holding applicant verification, video call counts and review status, all
 * parsed from the response JSON at construction.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GoddessApplicantConditionsEvent(requestTag : Any, jsonData : JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * True only for an exact, case-sensitive match on success.
     */
    val verified = jsonData.optString("verify") == "success"

    val videoCallNum = jsonData.optInt("videoCallNum")

    val videoCallTaskNum = jsonData.optInt("videoCallTaskNum")

    val reviewStatus = jsonData.optString("reviewStatus")
}
