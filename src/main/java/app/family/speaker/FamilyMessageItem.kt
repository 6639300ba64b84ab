/*
 * Parses one family chat message from JSON: the sender, text, family id, type, VIP info and a
 * countdown.
 */
package app.family.speaker

import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

class FamilyMessageItem(jsonData: JsonData) {
    val userJson = jsonData.optJson("user")
    val user = User.fromJson(userJson)
    val message = jsonData.optString("message")
    val familyId = jsonData.optString("familyId")
    val type = jsonData.optString("type")
    /**
     * The generosity level comes from the nested "user" object rather than the top level, which is
     * why userJson is kept.
     */
    val generosityLevel = userJson.optInt("generosityLevel")
    val vipInfo = VipInfo(jsonData.optJson("vipInfo"))
    val countDown = CountDown.createFromJson(jsonData.optJson("countDown"))
}
