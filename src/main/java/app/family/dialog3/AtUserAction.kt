/*
 * Menu action whose execute posts a ChatUserAtEvent for the user with true. It does nothing when
 * the user is null.
 */
package app.family.dialog3

import android.content.Context
import app.user.profile.action.UserAction
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.bellenor.coudui.R

class AtUserAction(context: Context, private val user: User?, private val chatId: String) : UserAction(context) {
    override fun getTitle(): CharSequence = context.getString(R.string.family_room_user_bottom_dialog_action_at)

    override fun execute() {
        user?.let { ChatUserAtEvent(it, true).post() }
    }
}
