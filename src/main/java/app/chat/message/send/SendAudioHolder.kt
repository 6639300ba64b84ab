/*
 * Binds an outgoing media message into a chat row whose text is the message's fileSize followed by
 * spaces. createView looks up the text view and the bubble layout once. Each showData then fills
 * the text, attaches the shared message-action click and long-click listeners, and stores the item
 * on the view so those listeners can read it. Finally it anchors the bubble under the name label
 * or the avatar, depending on whether the name is visible.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bellenor.coudui.R
import app.chat.dialog.MessageActions
import app.chat.item.SendStatusItemHolder
import app.chat.message.type.MediaMessage
import app.context.CommonHelper
import app.util.ViewUtils

class SendAudioHolder : SendStatusItemHolder<MediaMessage>() {

    override fun getLayoutId(): Int = R.layout.item_chat_send_audio

    private var audioTextView: TextView? = null
    private var audioLayout: View? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        audioTextView = view.findViewById(R.id.chat_message_audio)
        audioLayout = view.findViewById(R.id.ll_chat_send_audio)
        return view
    }

    override fun showData(pos: Int, item: MediaMessage) {
        val message = item as MediaMessage
        super.bindItem(pos, item)

        val text = StringBuilder("")
                .append(message.fileSize)
                .append("""    """)
                .toString()
        audioTextView?.text = text
        audioTextView?.let {
            it.setOnClickListener(MessageActions.recallClickListenerAlt)
            ViewUtils.setData(it, item)
            it.setOnLongClickListener(MessageActions.deleteLongClickListenerAlt)
            ViewUtils.setData(it, item)
        }

        // The anchor is recomputed on every bind because a recycled row may have shown or hidden
        // its name before; setting topToBottom to 0 clears the earlier constraint.
        try {
            val layoutParams = audioLayout?.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val nameView = nameView
                if (nameView != null && nameView.visibility == View.VISIBLE) {
                    layoutParams.topToBottom = R.id.chat_message_name
                } else {
                    layoutParams.topToBottom = 0
                    layoutParams.topToTop = R.id.chat_message_avatar
                }
            }
        } catch (ignored: Exception) {
        }

        // Only viewType 1 calls the preference helper, and it passes the voice message-type entry.
        if (message.viewType == 1) {
            CommonHelper.applyPrefsEntry("send_message", "message_type", "voice")
        }
    }
}
