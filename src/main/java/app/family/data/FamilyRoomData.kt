/*
 * Maps a family room JSON payload into typed parts: chatroom brief, user with city, VIP info,
 * family, activity banner data, admin status and a countdown. Nested objects are pulled once, then
 * reused by the fields that follow them.
 */
package app.family.data

import app.activity.model.CommonActivityItem
import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.chatroom.model.ChatroomFamily
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

class FamilyRoomData(val json: JsonData) {
    val chatroom = ChatroomBrief(json.optJson("chatroom"))
    val userJson = json.optJson("user")
    val user = User.fromJson(userJson)
    val city = userJson.optString("city")
    val vipInfo = VipInfo(json.optJson("vipInfo"))
    val family = ChatroomFamily(json.optJson("family"))
    val payload = json.optJson("payload")

    /**
     * Nested activity object, read once; both the banner flag and the activity info come from it.
     */
    val activity = json.optJson("activity")
    val showOpenLuckBanner = activity.optBoolean("showOpenLuckBanner")
    val activityInfo = CommonActivityItem(activity.optJson("activityInfo"))

    val adminStatus = json.optBoolean("adminStatus")

    // The user's mute state as the server sends it in "adminStatus"
    val adminStatusEnabled = adminStatus

    /**
     * This is the same CountDown type whose expiry and remaining text drive the hint in
     * MuteCountDownConsumer.
     */
    val countDown: CountDown = CountDown.createFromJson(this.json.optJson("countDown"))
}
