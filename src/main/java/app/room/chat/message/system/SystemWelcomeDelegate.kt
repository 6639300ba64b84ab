/*
 * Renders a welcome row showing the sender's avatar and the message content. createView wires a
 * debounced click on the whole row and a long click on the avatar. showData stores the
 * WelcomeMessage as the row's tag, which the shared click listener later reads to post a
 * RoomClickDownSeatEvent for the sender.
 */
package app.room.chat.message.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chatroom.message.system.WelcomeMessage
import app.databinding.RoomMessageSystemWelcomeItemBinding
import app.util.setDebounceClickListener
import app.util.getViewTag
import app.util.setViewTag
import app.image.AvatarBinder
import app.room.message.RoomMessageListeners
import app.track.ClickTracker
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class SystemWelcomeDelegate : BaseItemViewHolder<Any?>() {

    private lateinit var viewBinding: RoomMessageSystemWelcomeItemBinding
    /**
     * One object instance serves every holder, so it keeps no per-row state and takes the message
     * from the clicked view's tag.
     */
    private val clickListener = SystemWelcomeClickListener

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.room_message_system_welcome_item, parent, false)
        viewBinding = RoomMessageSystemWelcomeItemBinding.bind(view)
        viewBinding.root.setDebounceClickListener(clickListener)
        viewBinding.avatar.setOnLongClickListener(RoomMessageListeners.longClickListener)
        return viewBinding.root
    }

    override fun showData(type: Int, itemData: Any?) {
        val item = itemData as WelcomeMessage

        AvatarBinder.bindWithDefaults(viewBinding.avatar, user = item.sender, avatarSize = 20)
        viewBinding.textView.text = item.content
        // Set on every bind so the tag always matches the message shown when the row is clicked.
        viewBinding.root.setViewTag(item)
    }

    private object SystemWelcomeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            val welcome = v.getViewTag() as WelcomeMessage?
            if (welcome != null) {
                RoomClickDownSeatEvent(welcome.sender).post()
            }
        }
    }

}
