/*
 * Turns each element of the response's list array into a MemberInfo.
 */
package com.obvovik.lanling.event.family

import app.family.model.MemberInfo
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData

class FamilyGiftReceiverListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Each entry is built from one JSON element plus an empty string and FamilyRole.NONE, so every
     * member in this list has the same placeholder role.
     */
    val list = ViewUtils.mapList(jsonData.optJson("list").toList()) {
        MemberInfo(it, "", FamilyRole.NONE)
    }
}
