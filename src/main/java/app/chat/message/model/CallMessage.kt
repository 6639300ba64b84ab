/*
 * Models a call record and picks its display text from the call type: fixed strings for "cancel"
 * and "reject", otherwise a duration line.
 */
package app.chat.message.model

import android.text.TextUtils
import app.buffer.AppMessage
import app.permission.dialog.CollectionUtils
import com.bellenor.coudui.R
import app.util.ViewUtils

class CallMessage(message: AppMessage) : AttrsMessage(message) {
    val callType: String = attrs.optString("type")
    val callDuration = attrs.optLong("callDuration")

    /**
     * Any other type, including a missing one, gets the formatted duration text.
     */
    var callText: String = if (TextUtils.equals(callType, "cancel")) {
        ViewUtils.getString(R.string.chat_message_call_cancel)
    } else if (TextUtils.equals(callType, "reject")) {
        ViewUtils.getString(R.string.chat_message_call_reject)
    } else {
        ViewUtils.getFormattedString(R.string.chat_message_call_duration, CollectionUtils.getDurationText(callDuration))
    }

    override fun getMessageType(): Int = 1010
}
