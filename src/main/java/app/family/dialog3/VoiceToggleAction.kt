/*
 * Menu action that disables or enables a user's voice in a family room, depending on type. The
 * title uses the disable string only for DISABLE and the enable string for every other value.
 * execute enqueues a single request to the operate-voice endpoint with userId, familyId and the
 * type's value as query data, using OperateUserVoiceEvent as its event class.
 */
package app.family.dialog3

import android.content.Context
import app.font.ApiUrls
import app.user.profile.action.UserAction
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.room.OperateUserVoiceEvent
import com.obvovik.lanling.feature.user.options.AbstractActionFactory
import com.bellenor.coudui.R

class VoiceToggleAction(
	private val requestTag: Any,
	context: Context,
	private val familyId: String,
	private val userId: String,
	private val type: AbstractActionFactory.OperateVoiceTypeEnum
) : UserAction(context) {

	public override fun getTitle(): CharSequence {
			val text =
				context.getString(if (type === AbstractActionFactory.OperateVoiceTypeEnum.DISABLE) R.string.family_room_more_action_disable_user_voice else R.string.family_room_more_action_enable_user_voice)
			return text
		}

	public override fun execute() {
		val tag = requestTag
		val targetUserId = userId
		val targetFamilyId = familyId
		val voiceType = type
		val request = JsonEventRequest(tag, OperateUserVoiceEvent::class.java)
		val requestData = request.requestData
		requestData.requestUrl = ApiUrls.OPERATE_USER_VOICE
		requestData.addQueryData("userId", targetUserId)
		requestData.addQueryData("familyId", targetFamilyId)
		// The server receives type.value rather than the enum name, so changing those values
		// changes the request.
		requestData.addQueryData("type", voiceType.value)
		request.enqueue()
	}
}
