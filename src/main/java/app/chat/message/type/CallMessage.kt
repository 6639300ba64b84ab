/*
 * Call chat message, type 1009, whose display text is fixed once at construction from the call
 * type and duration attributes.
 */
package app.chat.message.type

import android.text.TextUtils
import app.support.common.util.AppContext
import app.buffer.AppMessage
import app.permission.dialog.CollectionUtils
import com.bellenor.coudui.R

class CallMessage(message: AppMessage) : ChatMessage(message) {
    val type: String
    val callDuration: Long
    var text: String

    init {
        type = attrs.optString("type")
        callDuration = attrs.optLong("callDuration")
        // Only the exact types "cancel" and "reject" get their fixed strings; any other type value
        // falls through to the formatted call duration text.
        text = if (TextUtils.equals(type, "cancel")) {
            AppContext.getString(R.string.chat_message_call_cancel)
        } else if (TextUtils.equals(type, "reject")) {
            AppContext.getString(R.string.chat_message_call_reject)
        } else {
            AppContext.getString(
                R.string.chat_message_call_duration, CollectionUtils.getDurationText(callDuration)
            )
        }
    }

    public override fun getMessageType(): Int {
        return 1009
    }
}
