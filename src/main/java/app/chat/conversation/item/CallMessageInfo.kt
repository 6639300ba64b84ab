/*
 * Turns a call record message into a list row. The call type, duration and parameters are read
 * from the message payload attributes, and the other party is looked up in UserCache by the call's
 * fuid. The text, color and icon shown for the call are all fixed once in the init block.
 */
package app.chat.conversation.item

import app.buffer.AppMessage
import app.permission.dialog.CollectionUtils
import app.ui.common.UserCache
import app.ui.common.UserData
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class CallMessageInfo(val message: AppMessage) : ViewItem {
    val attrs: JsonData
    val callDuration: Long
    val type: String
    val callParams: CallParams
    val user: User
    val statusText: String
    val statusIcon: Int
    val statusColor: Int

    override fun getViewType(): Int {
        return 0
    }

    init {
        attrs = message.payload.attrs
        callDuration = attrs.optLong("callDuration")
        type = attrs.optString("type")
        callParams = CallParams.fromJson(attrs.optJson("callParams"))
        user = UserCache.INSTANCE.fetchUser(callParams.fuid)
        // Only "cancel" and "reject" depend on who sent the message; for example, a "reject" sent
        // by someone else gets the rejected string, and any unknown type gets an empty text.
        when (type) {
            "call" -> {
                statusText = ViewUtils.formatString(R.string.main_conversation_call_desc_duration, CollectionUtils.getDurationText(callDuration))
            }
            "cancel" -> if (UserData.getInstance().isCurrentUser(message.senderUid)) {
                statusText = ViewUtils.getString(R.string.main_conversation_call_desc_cancel)
            } else {
                statusText = ViewUtils.getString(R.string.main_conversation_call_desc_canceled)
            }
            "reject" -> if (UserData.getInstance().isCurrentUser(message.senderUid)) {
                statusText = ViewUtils.getString(R.string.main_conversation_call_desc_reject)
            } else {
                statusText = ViewUtils.getString(R.string.main_conversation_call_desc_rejected)
            }
            else -> {
                statusText = ""
            }
        }
        statusColor = when (type) {
            "cancel", "reject" -> ViewUtils.getColor(R.color.colorError)
            else -> ViewUtils.getColor(R.color.colorOnSurface)
        }
        // Any type other than "call", unknown ones included, gets the failure icon, while only
        // cancel and reject get the error color.
        statusIcon = if (type == "call") {
            R.drawable.main_conversation_call_status_success_icon
        } else {
            R.drawable.main_conversation_call_status_failure_icon
        }
    }
}
