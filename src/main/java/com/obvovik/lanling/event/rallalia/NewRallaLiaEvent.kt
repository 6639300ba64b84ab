/*
 * Carries a JSON reply's boolean result and sex string, and classifies that sex against two fixed
 * values.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class NewRallaLiaEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
    val sex = jsonData.optString("sex")

    /**
     * Exact, case-sensitive match, so "man" or "WOMAN" both yield false.
     */
    fun isMale(): Boolean {
        return sex == "MAN"
    }

    fun isSexValid(): Boolean {
        return sex == "MAN" || sex == "WOMAN"
    }
}
