/*
 * Parses like FamilySettingEvent: the entire JSON response becomes a FamilySetting at
 * construction, kept alongside its request tag.
 */
package com.obvovik.lanling.event.family.action

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.FamilySetting
import `in`.srain.cube.request.JsonData

class SetFamilySettingEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val familySetting = FamilySetting.fromJson(jsonData)
}
