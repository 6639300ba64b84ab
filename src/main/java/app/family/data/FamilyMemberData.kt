/*
 * Parses one family member entry from JSON. The nested user object is read once and feeds both the
 * User model and the generosity level.
 */
package app.family.data

import com.obvovik.base.model.User
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

class FamilyMemberData (json: JsonData) {
    val userJson = json.optJson("user")
    val user = User.fromJson(userJson)
    val generosityLevel = userJson.optInt("generosityLevel")
    val vipInfo = VipInfo(json.optJson("vipInfo"))
    val desc = json.optString("desc")
}
