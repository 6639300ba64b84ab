/*
 * Handles a long press on a text row's avatar by reading the User that LiveTextChatHolder stores
 * in its tag. For anyone but the current session user it posts ChatUserAtEvent with true and
 * consumes the press. Otherwise it returns false.
 */
package app.livechat.item

import android.view.View
import app.ui.common.UserSession
import common.ui.ext.getUserTag
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chat.ChatUserAtEvent

internal object TextLongClickListener : View.OnLongClickListener{

    override fun onLongClick(v: View?): Boolean {
        val user = v.getUserTag() as? User

        if (user != null) {

            if(UserSession.getInstance().isCurrentUser(user.uid)) {
                return false;
            }
            ChatUserAtEvent(user, true).post()

            return true
        }
        return false
    }
}
