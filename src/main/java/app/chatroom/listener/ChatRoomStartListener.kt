/*
 * Marks the controller as showing an all-channel message when its animation starts;
 * ChatRoomStopListener clears the flag again.
 */
package app.chatroom.listener

import com.github.florent37.viewanimator.AnimationListener
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

class ChatRoomStartListener(private val controller: ChatRoomViewController) : AnimationListener.Start {
    override fun onStart() {
        controller.channelMessageShowing = true
    }
}
