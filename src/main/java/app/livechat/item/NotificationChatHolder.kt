/*
 * Shows a NotificationMessage as plain text built from its payload's notification text and type.
 * No click handling is attached.
 */
package app.livechat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.item.ChatItemDataHolder
import app.chat.message.received.NotificationMessage
import com.bellenor.coudui.R

class NotificationChatHolder : ChatItemDataHolder<NotificationMessage>() {

    private var containerView: View? = null

    private var messageView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        containerView = layoutInflater.inflate(getLayoutId(), parent, false)
        messageView = containerView?.findViewById(R.id.chat_message_text)
        return containerView
    }

    override fun showData(position: Int, data: NotificationMessage?) {
        data as NotificationMessage
        // The container is made visible on every bind.
        containerView?.visibility = View.VISIBLE
        // For example, text "hi" and type 2 give "text:hi,type:2".
        messageView?.text = StringBuilder("text:").append(data.payload.notificationText).append(",type:").append(data.payload.notificationType).toString()
    }

    override fun getLayoutId(): Int = R.layout.item_live_chat_notification

}
