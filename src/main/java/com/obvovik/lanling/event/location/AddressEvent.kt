/*
 * Holds the province, city and county strings from a location response; isValidLocation is true
 * only when ListUtilsHelper finds none of the three empty.
 */
package com.obvovik.lanling.event.location

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import app.common.ListUtilsHelper

class AddressEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val province: String = jsonData.optString("province")
    val city: String = jsonData.optString("city")
    val county: String = jsonData.optString("county")
    fun isValidLocation(): Boolean {
        return !ListUtilsHelper.isAnyEmpty(province, city, county)
    }
}
