/*
 * Renders a live chat row whose TextMessage text is passed to LinkTextHelper. createView inflates
 * the layout from getLayoutId, looks up the message view and attaches HtmlClickListener to the
 * container. showData sets the text and stores the message on the container, which is where the
 * listener reads it.
 */
package app.livechat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.item.ChatItemDataHolder
import app.chat.message.received.TextMessage
import app.media.LinkTextHelper
import app.util.bindItem
import com.bellenor.coudui.R

class LiveHtmlChatHolder : ChatItemDataHolder<TextMessage>() {

    private val clickListener = HtmlClickListener

    private var containerView: View? = null

    private var messageView: EmojiTextView? = null
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        containerView = layoutInflater.inflate(getLayoutId(), parent, false)
        messageView = containerView?.findViewById(R.id.chat_message_text)
        containerView?.setOnClickListener(clickListener)
        return containerView
    }

    override fun showData(position: Int, data: TextMessage?) {
        // A null message throws here because of the cast.
        data as TextMessage
        messageView?.apply {
            LinkTextHelper.addLinksToTextView(this, data.text, 0)
        }
        // Needed on every bind so that HtmlClickListener reads the message of this row.
        containerView.bindItem(data)
    }

    override fun getLayoutId(): Int = R.layout.item_live_chat_html

}
