/*
 * Gives messages of an unrecognised type a row of their own, showing the content string the
 * UnknownMessage carries in an EmojiTextView from the unknown-item layout.
 */
package app.feedback.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.feedback.message3.UnknownMessage
import com.obvovik.lanling.R as LanlingR
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class UnknownMessageViewHolder : BaseItemViewHolder<UnknownMessage>() {

    lateinit var textView: EmojiTextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.feedback_message_unknown_item, parent, false)
        textView = view.findViewById(LanlingR.id.message)
        return view
    }

    override fun showData(position: Int, itemData: UnknownMessage) {
        // Content is shown as-is, and no listener is set, so the row is display-only.
        textView.text = itemData.content
    }
}
