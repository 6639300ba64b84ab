/*
 * When the all-channel message animation stops, hides its layout and clears the controller's
 * showing flag.
 */
package app.chatroom.listener

import android.view.View
import android.widget.LinearLayout
import com.github.florent37.viewanimator.AnimationListener
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

/**
 * 聊天室停止listener
 */
class ChatRoomStopListener(private val controller: ChatRoomViewController)  : AnimationListener.Stop {
    override fun onStop() {
        // The layout is looked up by id and may be absent; the flag is cleared either way.
        val layout = controller.activity.findViewById<LinearLayout?>(R.id.all_channel_messages_layout)
        if (layout != null) {
            layout.visibility = View.GONE
        }
        controller.channelMessageShowing = false
    }
}
