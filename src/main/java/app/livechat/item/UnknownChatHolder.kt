/*
 * Shows the text of an UnsupportedMessage in a plain row with no click handling. Only the text
 * view is kept between calls, and the inflated container is returned without being stored.
 */
package app.livechat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.item.ChatItemDataHolder
import app.chat.message.received.UnsupportedMessage
import com.bellenor.coudui.R

class UnknownChatHolder : ChatItemDataHolder<UnsupportedMessage>() {

    private var messageView: TextView? = null
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        val containerView = layoutInflater.inflate(getLayoutId(), parent, false)
        messageView = containerView?.findViewById(R.id.chat_message_text)
        return containerView
    }

    override fun showData(position: Int, data: UnsupportedMessage?) {
        // A null message throws here because of the cast, so the text is never cleared to empty.
        data as UnsupportedMessage
        messageView?.text = data.text
    }

    override fun getLayoutId(): Int = R.layout.item_live_chat_unkown
}
