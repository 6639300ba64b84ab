/*
 * Carries the boolean result field of an account cancellation response, read once in init.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class AccountCancellationEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean

    init {
        result = jsonData.optBoolean("result")
    }
}
