/*
 * Parses a profile-save response. Construction stores the registration time in the user key-value
 * store and refreshes the shared UserExtra from the same JSON.
 */
package com.obvovik.lanling.event.user

import app.util.KvStore
import app.profile.userinfo.UserProfileInfo
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class UserSetProfileEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val profile = UserProfileInfo(jsonData)

    val hasSetProfile: Boolean = jsonData.optBoolean("hasSetProfile")

    val age: String = jsonData.optString("age")

    init {
        // The user store may be null, and then the timestamp is skipped.
        KvStore.MmkvFactory.getUserKv()?.putLong("register_timestamp", jsonData.optLong("registerTime"))
        // 更新User推Extra信息
        with(UserExtra.getInstance()) {
            updateFromPush(jsonData)
            // 年龄是字符串特殊处理
            this.age = this@UserSetProfileEvent.age
            sendUserExtra()
            // 更新Vip等级
            updateVipInfo(jsonData.optJson("vipInfo"))
        }
    }
}
