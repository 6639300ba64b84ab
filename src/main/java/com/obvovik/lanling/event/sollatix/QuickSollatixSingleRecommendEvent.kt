/*
 * Parses a single recommendation into a User from "user" and CallParams from "callParams", both
 * built from nested objects when the event is created.
 */
package com.obvovik.lanling.event.sollatix

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData

class QuickSollatixSingleRecommendEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val user: User = User.fromJson(jsonData.optJson("user"))
    val callParams: CallParams =
        CallParams.fromJson(jsonData.optJson("callParams"))
}
