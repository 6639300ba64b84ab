/*
 * Parses the main family response: the user's own family from myFamily, plus a title read from
 * inside the listTypes object.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.Family
import `in`.srain.cube.request.JsonData

class MainFamilyEvent(requestTag:Any, jsonData:JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val myFamily = Family(jsonData.optJson("myFamily"))
    /**
     * listTypes is read as an object here, and title comes from one of its fields.
     */
    val listMetaInfo = jsonData.optJson("listTypes")
    val title = listMetaInfo.optString("title")
}
