/*
 * Menu action that mutes or unmutes a user in a room. It sends one request right away, with no
 * confirmation. The reply arrives as an OperateUserVoiceEvent tagged with requestTag. The title
 * says disable only for DISABLE, and enable for every other type.
 */
package app.chatroom.seat.action

import android.content.Context
import app.font.ApiUrls
import app.user.profile.action.UserAction
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.OperateUserVoiceEvent
import com.obvovik.lanling.feature.user.options.AbstractActionFactory
import com.bellenor.coudui.R
import `in`.srain.cube.request.RequestData

internal class VoiceToggleAction(
    private val requestTag: Any,
    context: Context,
    private val roomId: String,
    private val userId: String,
    private val type: AbstractActionFactory.OperateVoiceTypeEnum
): UserAction(context) {
    override fun getTitle(): CharSequence =
        context.getString(if (type == AbstractActionFactory.OperateVoiceTypeEnum.DISABLE) R.string.family_room_more_action_disable_user_voice else R.string.family_room_more_action_enable_user_voice)

    override fun execute() {
        // The response is parsed into OperateUserVoiceEvent and carries requestTag, so listeners
        // can match it to their own request.
        val request = JsonEventRequest(requestTag, OperateUserVoiceEvent::class.java)
        val requestData: RequestData = request.requestData
        requestData.setRequestUrl(ApiUrls.OPERATE_USER_VOICE)
        requestData.addQueryData("userId", userId)
        requestData.addQueryData("roomId", roomId)
        // Sends the enum's value field, not its name.
        requestData.addQueryData("type", type.value)
        request.enqueue()
    }
}
