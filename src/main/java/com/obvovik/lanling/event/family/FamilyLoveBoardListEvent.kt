/*
 * Builds the love board entries from the response's list array.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.FamilyLoveBoardItem
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData

class FamilyLoveBoardListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Each FamilyLoveBoardItem gets its element's position in the array, so the first element gets
     * index 0 and the third gets index 2.
     */
    val list = ViewUtils.mapIndexedList(jsonData.optJson("list").toList()) { json, index ->
        FamilyLoveBoardItem(index, json)
    }
}
