/*
 * Shows a sent red-packet message and turns taps on it into a RedPacketItemClickEvent. createView
 * binds the lateinit views and attaches the click listener once. showData sets the title, picks
 * the icon by packet type and attaches the message to the layout, which the listener reads back on
 * click.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.item.SendStatusItemHolder
import app.chat.message.type.RedPacketMessage
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.redpacket.RedPacketItemClickEvent
import com.bellenor.coudui.R as CoudRes
import app.util.ViewUtils
import app.track.ClickTracker

internal class RedPacketMessageHolder : SendStatusItemHolder<RedPacketMessage>() {

    /**
     * These are lateinit, so showData must only run after createView has assigned these views.
     */
    private lateinit var titleView: TextView
    private lateinit var redPacketLayout: View
    private lateinit var icon: ImageView

    override fun getLayoutId(): Int {
        return CoudRes.layout.chat_message_send_red_pacakge_item
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)

        titleView = view.findViewById<TextView>(R.id.title)
        redPacketLayout = view.findViewById<RelativeLayout>(R.id.red_packet_layout)
        icon = view.findViewById<ImageView>(R.id.icon)

        ViewUtils.setClickListener(redPacketLayout, mClickListener)
        return view
    }


    override fun showData(position: Int, itemData: RedPacketMessage) {
        super.bindItem(position, itemData)

        titleView.text = itemData.title
        ViewUtils.setItemData(redPacketLayout, itemData)

        // The constant sits on the left, so a null redPacketType falls through to the default
        // icon, and only family_join gets the new-user icon.
        if ("family_join" == itemData.redPacketType) {
            icon.setImageResource(CoudRes.drawable.chat_message_new_user_red_packet_icon)
        } else {
            icon.setImageResource(CoudRes.drawable.chat_message_red_packet_icon)
        }
    }


    private val mClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            val data = ViewUtils.getItem<RedPacketMessage>(v)
            // A view with no attached message yields null, and then the click is only tracked.
            if (data != null) {
                RedPacketItemClickEvent(data).post()
            }
        }
    }
}
