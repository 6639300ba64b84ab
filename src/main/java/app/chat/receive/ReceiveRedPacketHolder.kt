/*
 * Shows an incoming red-packet message with its title and an icon chosen by packet type, and turns
 * taps on the packet into a RedPacketItemClickEvent. One shared listener object is attached once
 * in createView. Each showData stores the current message on the packet layout, and the listener
 * reads it back from the tapped view, so a recycled row posts the message it now shows.
 */
package app.chat.receive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.redpacket.RedPacketItemClickEvent
import app.chat.item.ChatUserActionHolder
import app.chat.message.model.RedPacketMessage
import app.track.ClickTracker
import app.util.ViewUtils

class ReceiveRedPacketHolder : ChatUserActionHolder<RedPacketMessage>() {
    /**
     * A single stateless object shared by every holder; it learns which message was tapped only
     * from the view's data.
     */
    private val clickListener = RedPacketClickListener

    private lateinit var redPacketLayout: View
    private lateinit var titleView: TextView
    private lateinit var icon: ImageView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        titleView = view.findViewById(R.id.title)
        redPacketLayout = view.findViewById(R.id.red_packet_layout)
        icon = view.findViewById(R.id.icon)

        ViewUtils.setClickListener(redPacketLayout, clickListener)
        return view
    }

    override fun getLayoutId(): Int = com.bellenor.coudui.R.layout.chat_message_receive_red_pacakge_item

    override fun showData(pos: Int, item: RedPacketMessage) {
        val msg = item as RedPacketMessage
        super.bindItem(pos,msg)
        titleView.text = msg.title
        ViewUtils.setData(redPacketLayout, msg)

        // Only the "family_join" type gets the new-user icon; any other value, including null,
        // gets the default icon.
        if ("family_join" == msg.redPacketType) {
            icon.setImageResource(com.bellenor.coudui.R.drawable.chat_message_new_user_red_packet_icon)
        } else {
            icon.setImageResource(com.bellenor.coudui.R.drawable.chat_message_red_packet_icon)
        }
    }

    private object RedPacketClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)

            val msg = ViewUtils.getData(v) as RedPacketMessage?
            if (msg != null) {
                RedPacketItemClickEvent(msg).post()
            }
        }
    }
}
