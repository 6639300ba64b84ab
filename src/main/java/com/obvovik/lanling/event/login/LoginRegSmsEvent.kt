/*
 * Holds the code string read from the response JSON when constructed.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class LoginRegSmsEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val code: String

    init {
        code = jsonData.optString("code")
    }
}
