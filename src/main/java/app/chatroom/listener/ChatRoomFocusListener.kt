/*
 * When the chat input gains focus, scrolls the message list to the bottom and hides the emoji
 * panel; losing focus is only tracked.
 */
package app.chatroom.listener

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

class ChatRoomFocusListener(private val controller: ChatRoomViewController) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        ClickTracker.trackFocus(view)
        if (hasFocus) {
            controller.scrollToBottom()
            controller.viewBinding.chatBottomEmojiLayout.visibility = View.GONE
        }
    }
}
