/*
 * A row for a muted family member, holding the mute time and the user, with equality based only on
 * the user.
 */
package app.family.userinfo

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class MutedUserItem(
    val familyId: String,
    jsonData: JsonData
) : ViewItem {
    val muteTime = jsonData.optString("muteTime")
    val user = User.fromJson(jsonData.optJson("user"))

    override fun getViewType(): Int {
        return 0
    }

    /**
     * Two items with the same user but a different muteTime or familyId count as equal, which
     * affects any list lookup or diff.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is MutedUserItem) return false
        return user == other.user
    }

    /**
     * Hashes only the user, matching equals.
     */
    override fun hashCode(): Int {
        return user.hashCode()
    }
}
