/*
 * Exposes only the response's success flag, together with the request tag given to BaseJsonEvent.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class PointExchangeCoinEvent(requestTag:Any,jsonData: JsonData): BaseJsonEvent(requestTag,jsonData){
    val success = jsonData.optBoolean("success")
}
