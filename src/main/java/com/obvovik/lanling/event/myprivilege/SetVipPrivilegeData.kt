/*
 * Event that keeps only the value string of its response, read once in init.
 */
package com.obvovik.lanling.event.myprivilege

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class SetVipPrivilegeData (requestTag: Any,jsonData : JsonData) : BaseJsonEvent(requestTag, jsonData){
   var value : String
    init {
        value = jsonData.optString("value")
    }
}
