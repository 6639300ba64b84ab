/*
 * Builds a welcome line from the sender's cached name plus a fixed suffix string and colors only
 * the name. The color is a gold gradient when attrs.nicknameColor is "gold" and the highlight
 * color otherwise. Properties and the init block run in declaration order, so content can rely on
 * sender and nicknameColor already being set.
 */
package app.chatroom.message.system

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.call.model.room.AVRoomMessage
import app.lantaren.auction.model.message.LorsaFenMessageBase
import app.text.span.GradientTextSpan
import app.ui.common.UserCache
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

class WelcomeMessage(jsonData: JsonData) : LorsaFenMessageBase(jsonData) {

    val subtype: String = jsonData.optString("subtype")
    val senderUid: String = jsonData.optString("senderUid")
    val sender: User = UserCache.INSTANCE.fetchUser(senderUid)

    val nicknameColor = jsonData.optJson(AVRoomMessage.KEY_ATTRS).optString("nicknameColor")

    val content: CharSequence

    /**
     * Each message class here returns its own view type: 200 here, 300, 400 and 500 in the others.
     */
    override fun getViewType(): Int = 200

    init {
        // The single space keeps the name and suffix apart, and it is why the span below stops
        // exactly at the name's length.
        val text = sender.name + " " + ViewUtils.getString(R.string.room_message_system_welcome_suffix)
        content = SpannableString(text).apply {
            // The span covers indices 0 up to sender.name.length; e.g. the name "Ann" colors
            // indices 0 to 2 and leaves the space and suffix plain.
            setSpan(
                when (nicknameColor) {
                    "gold" -> GradientTextSpan(ViewUtils.getColor(R.color.gold_name_start), ViewUtils.getColor(
                        R.color.gold_name_end
                    ))
                    else -> ForegroundColorSpan(ViewUtils.getColor(R.color.chatroom_message_highlight))
                }, 0, sender.name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

}
