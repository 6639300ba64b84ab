/*
 * Builds user search filters from JSON, filling each absent field with a default.
 */
package app.profile.model

import app.ui.common.UserData
import `in`.srain.cube.request.JsonData

/**
 * 用户筛选条件
 */
class UserFilter(val jsonData: JsonData) {
    var sex: String
    var verify: String
    var minAge: String
    var maxAge: String
    var province: String
    var city: String

    init {
        val user = UserData.getInstance().currentUser
        // The default sex is the opposite of the current user's: "WOMAN" for a male user,
        // otherwise "MAN", which includes the case where currentUser is null.
        sex = jsonData.optString("sex", if (user != null && user.isMale) "WOMAN" else "MAN")
        verify = jsonData.optString("verify", "all")
        // Missing age bounds give the range "18" to "70", and both are kept as strings rather than
        // numbers.
        minAge = jsonData.optString("minAge", "18")
        maxAge = jsonData.optString("maxAge", "70")
        province = jsonData.optString("province")
        city = jsonData.optString("city")
    }
}
