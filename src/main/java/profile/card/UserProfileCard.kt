/*
 * Parses a user profile card from JSON once, in init. It reads the user, a verified flag, a basic
 * description, info lines wrapped as list items, a chat count, and optional photos wrapped as list
 * items.
 */
package profile.card

import android.text.TextUtils
import app.util.ViewUtils
import com.obvovik.base.model.User
import io.reactivex.functions.Function
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class UserProfileCard(@JvmField val jsonData: JsonData) {
    @JvmField
    val userJson: JsonData
    @JvmField
    val user: User?
    @JvmField
    val isVerified: Boolean
    @JvmField
    val basicInfoDesc: String?
    @JvmField
    val infoItems: List<ProfileInfoItem>
    @JvmField
    val createChatTimes: Long
    @JvmField
    var photos: List<PhotoItem>? = null

    init {
        // 返回值未使用
        jsonData.optBoolean("hide", true)
        userJson = jsonData.optJson("user")
        user = User.fromJson(userJson)
        // Only the exact verify string success counts as verified.
        isVerified = userJson.optString("verify") == "success"
        basicInfoDesc = jsonData.optString("basicInfoDesc")
        infoItems = jsonData.optJson("infoList").asList<String>().map { ProfileInfoItem(it) }
        createChatTimes = jsonData.optLong("creatChatTimes")
        // photos stays null, not an empty list, when the photos value is missing or empty.
        if (!TextUtils.isEmpty(jsonData.optString("photos"))) {
            photos = jsonData.optJson("photos").asList<String>().map { action -> PhotoItem(action) }
        }
    }

    /**
     * View types 0 and 1 let one list tell info rows apart from photo rows.
     */
    class ProfileInfoItem(@JvmField val text: String) : ViewItem {
        override fun getViewType(): Int = 0
    }

    class PhotoItem(@JvmField val imageUrl: String) : ViewItem {
        override fun getViewType(): Int = 1
    }
}
