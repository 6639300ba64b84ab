package app.chatroom.listener

import animator.AnimatorListener
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

class ChatRoomStartListener(private val controller: ChatRoomViewController) : AnimatorListener {
    /**
     * Set at animation start; ChatRoomStopListener clears it.
     */
    override fun onStart() {
        controller.channelMessageShowing = true
    }
}
