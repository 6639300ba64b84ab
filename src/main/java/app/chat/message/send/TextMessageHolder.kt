/*
 * Shows a sent text message whose mentions or plain links become tappable spans. showData looks up
 * the text view in the current row each time and picks one of two paths: messages with mentions
 * get a SpannableString with links applied per mention, and others go through
 * LinkTextHelper.linkify.
 */
package app.chat.message.send

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.chat.item.SendStatusItemHolder
import app.chat.message.type.TextMessage
import app.media.LinkTextHelper
import com.obvovik.lanling.R
import com.bellenor.coudui.R as CoudRes

class TextMessageHolder : SendStatusItemHolder<TextMessage>() {

    private var textView: EmojiTextView? = null

    override fun getLayoutId(): Int {
        return CoudRes.layout.item_chat_send_text
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)

        textView = view.findViewById(CoudRes.id.chat_message_text)

        return view
    }

    override fun showData(position: Int, itemData: TextMessage) {
        super.bindItem(position, itemData)

        mCurrentView.findViewById<TextView>(R.id.chat_message_text).text =
            if (itemData.message.payload.hasMentions()) {
                // For a mention of a user named Ann, the search text is "@Ann " with its trailing
                // space, passed with the user, while the mention-all label is passed with a null
                // user.
                SpannableString(itemData.text).apply {
                    if (itemData.message.payload.mentionAll) {
                        val mentionText = "@全体成员 "
                        itemData.applyLinks(this, mentionText, null)
                    }
                    for (user in itemData.message.payload.mentionList) {
                        val mentionText = "@" + user.name + " "
                        itemData.applyLinks(this, mentionText, user)
                    }
                }
            } else {
                LinkTextHelper.linkify(itemData.text, 0)
            }
        // LinkMovementMethod is what lets clickable spans in a TextView respond to taps.
        mCurrentView.findViewById<TextView>(R.id.chat_message_text).movementMethod =
            if (itemData.message.payload.hasMentions()) LinkMovementMethod.getInstance() else LinkMovementMethod.getInstance()
    }

}
