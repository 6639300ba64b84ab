/*
 * Holds a live error type: close by default, read from JSON when given, or set directly.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 请求错误信息
 */
class RoomErrorEvent : BaseJsonEvent {

    //close normal exclusive
    var liveErrorType: String? = RoomState.CLOSE.state

    constructor(requestTag: Any?, jsonData: JsonData?) : super(requestTag, jsonData) {
        jsonData?.let {
            liveErrorType = jsonData.optString("liveErrorType")
        }
    }

    /**
     * The null arguments skip the JSON branch, so the passed type replaces the close default.
     */
    constructor(liveErrorType: String) : this(null, null) {
        this.liveErrorType = liveErrorType
    }
}
