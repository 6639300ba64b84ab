/*
 * Parses an announcement chat message from JSON, takes its sender from the user cache, and builds
 * a styled string once at construction in which the formatted prefix is highlighted and the
 * announcement text keeps the default color.
 */
package app.chatroom.message.system

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.lantaren.auction.model.message.LorsaFenMessageBase
import app.ui.common.UserCache
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

class AnnouncementMessage(jsonData: JsonData) : LorsaFenMessageBase(jsonData) {

    val senderUid: String = jsonData.optString("senderUid")
    val sender: User = UserCache.INSTANCE.fetchUser(senderUid)
    val text = jsonData.optString("text")

    val content: CharSequence

    override fun getViewType(): Int = 500

    init {
        // The span ends at length minus text.length, so the text has to sit at the end of the
        // formatted string; e.g. a 20-character result with 5-character text colors indices 0 to
        // 14.
        val string = ViewUtils.getFormattedString(R.string.room_message_system_announcement, text)
        content = SpannableString(string).apply {
            setSpan(
                ForegroundColorSpan(
                    ViewUtils.getColor(R.color.chatroom_message_highlight)
                ), 0, length - text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

}
