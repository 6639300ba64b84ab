/*
 * Provides one shared long-click listener that turns a long press on a tagged user's view into a
 * ChatUserAtEvent, so that user can be @-mentioned in chat.
 */
package app.room.message

import android.view.View
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import app.util.ViewUtils
import app.ui.common.UserSession

object RoomMessageListeners {

    val longClickListener: View.OnLongClickListener = UserAtLongClickListener

    private object UserAtLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val user = ViewUtils.getTag(v, 0x0b) as User?
            if (user != null) {
                // disable my self @
                if (UserSession.instance.isCurrentUser(user.uid)) {
                    // Returning false leaves the long press unconsumed, the same result as when no
                    // User is tagged on the view.
                    return false
                }
                ChatUserAtEvent(user, true).post()
                return true
            }
            return false
        }
    }

}
