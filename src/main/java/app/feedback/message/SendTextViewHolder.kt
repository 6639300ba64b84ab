/*
 * Inflates the sent-text layout, keeps its message view in textView, and on each bind replaces the
 * shown text with the message content.
 */
package app.feedback.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.feedback.message3.SentTextMessage
import com.obvovik.lanling.R as LanlingR
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

/**
 * Shows a SentTextMessage as plain text content; no click handling is set up.
 */
class SendTextViewHolder : BaseItemViewHolder<SentTextMessage>() {

    /**
     * This is lateinit, so calling showData before createView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textView: EmojiTextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.feedback_message_send_text, parent, false)
        textView = view.findViewById(LanlingR.id.message)
        return view
    }

    override fun showData(position: Int, itemData: SentTextMessage) {
        textView.text = itemData.content
    }
}
