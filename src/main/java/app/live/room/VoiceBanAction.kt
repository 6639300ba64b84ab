/*
 * Disables or re-enables a user's voice in the live room by sending the room, user and action to
 * the voice ban endpoint.
 */
package app.live.room

import android.content.Context
import app.font.ApiUrls
import app.user.profile.action.UserAction
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.live.LiveOperateUserVoiceBan
import com.bellenor.coudui.R

// 用户禁麦 / 解除禁麦
class VoiceBanAction(
    private val requestTag: Any,
    context: Context,
    private val roomId: String,
    private val userId: String,
    private val action: String
) : UserAction(context) {
    // 将要执行的动作
    override fun getTitle(): CharSequence = context.getString(
            if ("disable" == action) R.string.family_room_more_action_disable_user_voice else R.string.family_room_more_action_enable_user_voice
        )

    /**
     * Unlike the seat actions, this sends the request at once, without a confirmation dialog or a
     * check for an attached activity.
     */
    override fun execute() {
        val request = JsonEventRequest(requestTag, LiveOperateUserVoiceBan::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.LIVE_VOICE_BAN)
        requestData.addQueryData("liveId", roomId)
        requestData.addQueryData("userId", userId)
        // The action is sent unchanged. getTitle treats only "disable" as banning; any other value
        // gets the enable label.
        requestData.addQueryData("action", action)
        request.enqueue()
    }
}
