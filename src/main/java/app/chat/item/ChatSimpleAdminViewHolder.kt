/*
 * Shows an UnknownItem's text in the same item_chat_admin layout the coloured admin holder uses,
 * but with no link handling, colours or click listener.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.message.item.UnknownItem
import com.bellenor.coudui.R

class ChatSimpleAdminViewHolder : ChatItemDataHolder<UnknownItem>() {

    var adminText: EmojiTextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(getLayoutId(), parent, false)
        adminText = view.findViewById(R.id.chat_message_admin)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_admin
    }

    override fun showData(position: Int, data: UnknownItem) {
        var adminItem = data as UnknownItem

        // Only the text changes here; colour and background stay as the layout defines them.
        adminText?.text = adminItem.text
    }
}
