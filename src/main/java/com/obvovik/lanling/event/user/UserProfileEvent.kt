/*
 * Wraps a whole profile response as a UserProfileInfo built from the full JSON.
 */
package com.obvovik.lanling.event.user

import app.profile.userinfo.UserProfileInfo
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class UserProfileEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val profile = UserProfileInfo(jsonData)
}
