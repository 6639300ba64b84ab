/*
 * Records the tap, then calls openQuadeLio only when the chat id argument and a context both
 * exist. It passes the panel user's uid, the dialog's chatId taken from the panel event, and that
 * argument.
 */
package app.chatroom.userpanel

import android.view.View
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import com.obvovik.lanling.router.Router
import app.track.ClickTracker

class ChatClickListener(val dialog: ChatroomUserBottomDialog, val event: RoomUserPanelEvent) : View.OnClickListener {
    override fun onClick(view: View?) {
        ClickTracker.track(view)
        val arg = dialog.arguments
        val chatId = arg?.getString(ChatroomUserBottomDialog.ARG_CHAT_ID)

        chatId?.let {
            dialog.context?.let {
                Router.getInstance().openQuadeLio(it, event.user.uid, dialog.chatId, chatId, "chatroom")
            }
        }
    }
}
