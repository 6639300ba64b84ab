/*
 * Sends the room input text as a chat message when editor action 4 fires. It logs a send event,
 * builds the mention list from the controller's mentioned users and sends a text message through
 * RtmMessageBuilder. Afterwards the input is cleared and the keyboard hidden, whether or not
 * anything was sent.
 */
package app.room.gift

import android.view.KeyEvent
import android.widget.TextView
import app.context.CommonHelper
import app.util.ViewUtils
import app.room.data.RtmMessageBuilder
import app.ui.common.UserData
import app.util.KeyboardUtils
import com.obvovik.lanling.feature.room.controller.RoomViewController
import `in`.srain.cube.request.JsonData
import java.util.HashSet

class MentionSendEditorListener(private val controller: RoomViewController) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == 4) {
            val text = CommonHelper.getEmojiText(controller.viewBinding.inputEdit, "viewBinding.inputEdit")
            // Text made only of whitespace sends nothing, but the input is still cleared below.
            if (text.isNotEmpty() && text.isNotBlank()) {
                val roomId = controller.roomId
                val uid = UserData.getInstance().uid
                val event = ViewUtils.createStatEvent("av_room_send_message")
                ViewUtils.addStringProperty(event, "room_id", roomId)
                ViewUtils.addStringProperty(event, "uid", uid)
                ViewUtils.logEventSimple(event)
                // Only users whose name is still in the text stay mentioned
                val list = controller.users.filter { user -> text.contains(user.name) }
                // The HashSet drops duplicate entries before they are written to the mention list;
                // which entries count as duplicates depends on the user type's equals.
                val set = HashSet(list)
                // The mentioned-users list is reset after each sent message, so the next message
                // starts with no mentions.
                controller.users.clear()
                val builder = RtmMessageBuilder.create()
                val jsonData = JsonData.newList()
                for (next in set) {
                    jsonData.put(next.toJson())
                }
                builder.mentionList = jsonData
                builder.type = "text"
                builder.extra = text
                builder.send()
            }
            // These steps run for every action 4, even when nothing was sent, and returning true
            // marks the action as handled.
            KeyboardUtils.hideKeyboard(controller.viewBinding.inputEdit)
            controller.viewBinding.inputEdit.text?.clear()
            controller.viewBinding.inputEdit.clearFocus()
            return true
        }
        return false
    }
}
