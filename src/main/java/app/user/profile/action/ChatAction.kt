/*
 * Menu action that opens a chat with the given user through Router, passing an empty string and
 * the fromType given at construction.
 */
package app.user.profile.action

import android.content.Context
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

/**
 * 聊天action
 */
class ChatAction(context: Context, private val user: User, private val fromType: String) : UserAction(context) {

    override fun getTitle(): CharSequence {
        return context.getString(R.string.family_room_user_bottom_dialog_action_chat)
    }

    override fun execute() {
        Router
            .getInstance()
            .openChat(user.uid, "", fromType)
    }
}
