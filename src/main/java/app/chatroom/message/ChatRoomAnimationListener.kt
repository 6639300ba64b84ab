/*
 * Animation start listener that refreshes a chat room row by writing the current time into
 * timeDesc and the text at index into desc.
 */
package app.chatroom.message

import com.github.florent37.viewanimator.AnimationListener
import com.obvovik.lanling.feature.conversation.viewholder.MainChatRoomViewHolder
import java.util.Date
import time.DateFormats

class ChatRoomAnimationListener(
    val holder: MainChatRoomViewHolder,
    val texts: List<String>,
    val index: Int
) : AnimationListener.Start {

    override fun onStart() {
        holder.viewBinding.run {
            timeDesc.text = DateFormats.timeFormat.format(Date())
            // index must lie within texts; ChatRoomSlideAnimator passes a value already reduced
            // modulo the list size.
            desc.text = texts[index]
        }
    }
}
