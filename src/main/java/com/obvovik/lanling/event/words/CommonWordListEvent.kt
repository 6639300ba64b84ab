/*
 * Wraps a JSON response: at construction it reads the integers "curNum" and "maxNum" and turns
 * each entry of "customizeGreets" into a CommonWord through asList.
 */
package com.obvovik.lanling.event.words

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CommonWordListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val curNum = jsonData.optInt("curNum")
    val maxNum = jsonData.optInt("maxNum")
    val customizeGreets = jsonData.optJson("customizeGreets").asList {
        CommonWord(it)
    }
}
