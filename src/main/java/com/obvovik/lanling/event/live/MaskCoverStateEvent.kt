/*
 * Holds a user and mask status, either parsed from a JSON response or supplied directly.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class MaskCoverStateEvent : BaseJsonEvent {

    var userInfo: User? = null

    //接口没有返回的话认为是未打码
    var maskedStatus: Boolean? = null


    constructor(requestTag: Any?, jsonData: JsonData?) : super(requestTag, jsonData) {
        jsonData?.let {
            userInfo = User.fromJson(jsonData.optJson("userInfo"))
            maskedStatus = jsonData.optBoolean("maskedStatus")
        }
    }

    /**
     * Passes a null tag and null JSON so the primary constructor skips parsing, then sets both
     * fields itself.
     */
    constructor(user: User, maskedStatus: Boolean?) : this(null, null) {
        userInfo = user
        this.maskedStatus = maskedStatus
    }
}
