package com.obvovik.lanling.feature.family.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * One request to join the family. [index] is the row's position in the whole list; [status] is
 * "examining" while the request can still be agreed or ignored, and is changed in place after
 * the owner acts on it.
 */
class FamilyApplyJoinItem(val index: Int, jsonData: JsonData) {
    val user: User = User.fromJson(jsonData.optJson("user"))
    val verify: String = jsonData.optString("verify")
    var status: String = jsonData.optString("status")
    val statusStr: String = jsonData.optString("statusStr")
}
