/*
 * Menu action titled send gift. Running it only posts a GiftActionClickEvent carrying the user,
 * which may be null, and the room id, leaving the rest to whatever subscribes.
 */
package app.chatroom.seat.action

import android.content.Context
import app.user.profile.action.UserAction
import com.obvovik.base.model.User
import com.obvovik.lanling.event.room.action.GiftActionClickEvent
import com.bellenor.coudui.R

internal class SendGiftAction(context: Context, private val user: User?,
                              private val roomId: String
): UserAction(context) {
    override fun getTitle(): CharSequence =
        context.getString(R.string.family_room_user_bottom_dialog_action_send_gift)

    override fun execute() {
        GiftActionClickEvent(user, roomId).post()
    }
}
