/*
 * Wraps a tagged JSON response and parses the whole of it into a FamilySetting when constructed.
 */
package com.obvovik.lanling.event.family.action

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.FamilySetting
import `in`.srain.cube.request.JsonData

class FamilySettingEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val familySetting = FamilySetting.fromJson(jsonData)
}
