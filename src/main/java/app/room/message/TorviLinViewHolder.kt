/*
 * Binds a red packet chat message row: the sender's avatar, level label, text and title, plus an
 * icon, subtitle and background chosen by whether the message is marked selected. The message is
 * stored as the root's tag. The shared click listener reads it back and passes its redPacketId to
 * TorviLinCheckHelper.checkRedPacket.
 */
package app.room.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.RoomMessageTorviLinItemBinding
import app.image.AvatarBinder
import app.room.data.TorviLinCheckHelper
import app.track.ClickTracker
import app.util.getViewTag
import app.util.setClickListener
import app.util.setViewTag
import app.lantaren.auction.model.message.RedPacketMessage
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class TorviLinViewHolder: BaseItemViewHolder<Any>(){

    private val clickListener = TorviLinClickListener

    lateinit var viewBinding: RoomMessageTorviLinItemBinding

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View{
        viewBinding = RoomMessageTorviLinItemBinding.inflate(inflater, parent, false)
        viewBinding.root.setClickListener(clickListener)
        viewBinding.avatar.setOnLongClickListener(RoomMessageListeners.longClickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, data: Any){
        val data = data as RedPacketMessage
        AvatarBinder.bindWithDefaults(viewBinding.avatar, data.sender, 20)
        viewBinding.charmAndGenerosityLevel.text = data.levelText
        viewBinding.charmAndGenerosityLevel.visibility = if(data.hasLevel) View.VISIBLE else View.GONE

        viewBinding.textView.text = data.content
        // Set to true on each bind; a TextView only scrolls a marquee ellipsis while selected, in
        // case the layout uses one.
        viewBinding.textView.isSelected = true
        viewBinding.root.setViewTag(data)

        viewBinding.title.text = data.title
        // selected gives the already-received look, and otherwise the unopened look with a
        // check-details subtitle. Both branches set the icon, background and subtitle, so a
        // recycled row never keeps the other state's images.
        if(data.selected){
            viewBinding.tvSubTitle.setText(R.string.chat_message_red_packet_have_receive)
            viewBinding.icon.setImageResource(R.drawable.room_red_have_received_icon)
            viewBinding.redPacketLayout.setBackgroundResource(R.drawable.chat_message_red_packet_have_received_background)
        }
        else{
            viewBinding.icon.setImageResource(R.drawable.room_red_paper_icon)
            viewBinding.redPacketLayout.setBackgroundResource(R.drawable.chat_message_red_packet_receive_background)
            viewBinding.tvSubTitle.setText(R.string.chat_message_red_packet_check_detail)
        }
    }

    object TorviLinClickListener: View.OnClickListener{
        override fun onClick(v: View) {
            ClickTracker.track(v)
            // A view with no tag gives null, and the check is skipped.
            val data = v.getViewTag() as RedPacketMessage?
            data?.run {
                // A new Any() is made for each click, so no two calls share that first argument.
                TorviLinCheckHelper.checkRedPacket(Any(), redPacketId)
            }
        }
    }
}
