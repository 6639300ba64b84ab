/*
 * Parses one family member from JSON into a list item. User fields come from the nested "user"
 * object, while online info and the mute countdown come from the top level. The item also carries
 * the family id and the viewer's role, plus mutable selected and expanded flags for the list UI.
 * Because the class is open, subclasses can change its view type.
 */
package app.family.model

import app.fate.model.OnlineInfo
import app.image.UserAvatarRequest
import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

/**
 * @ClassName        MemberInfo
 */
open class MemberInfo(jsonData: JsonData, val familyId: String, val myRole: FamilyRole) : ViewItem {
    var selected: Boolean = false
    var expanded: Boolean = false
    val userJson: JsonData = jsonData.optJson("user")
    /**
     * Declared before init, so user is already set when the avatar request is built below.
     */
    val user: User = User.fromJson(userJson)
    val age = userJson.optString("age")
    var role = userJson.optString("role")
    val verified = userJson.optBoolean("verified")
    val owner = userJson.optBoolean("owner")
    val onlineInfo: OnlineInfo
    /**
     * Missing prestige and generosity level read as 0.
     */
    val prestige = userJson.optInt("prestige", 0)
    val generosityLevel = userJson.optInt("generosityLevel", 0)
    val avatarConfig: UserAvatarRequest
    val mutedCountDown: CountDown?
    var memberTags: List<String> = emptyList()

    init {
        val onlineJson = jsonData.optJson("onlineInfo")
        onlineInfo = OnlineInfo(onlineJson)
        val builder = UserAvatarRequest.Builder()
        builder.setUserSquare(user, 54)
        builder.cornerRadius = ViewUtils.dp2px(8)
        avatarConfig = builder.build()
        jsonData.optBoolean("muted")
        mutedCountDown = CountDown.createFromJson(jsonData.optJson("mutedCountDown"))
    }

    override fun getViewType(): Int {
        return 0
    }

}
