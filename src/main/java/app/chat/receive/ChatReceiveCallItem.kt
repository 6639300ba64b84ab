/*
 * Binds a received call message in a chat list row. createView finds the voice layout and title,
 * and showData shows the message's call text after the base holder's shared binding. Tap and
 * long-press handlers come from RecallActions and find the message stored on the layout.
 */
package app.chat.receive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.dialog.RecallActions
import app.chat.item.ChatUserActionHolder
import app.chat.message.model.CallMessage
import app.util.ViewUtils
import com.bellenor.coudui.R

class ChatReceiveCallItem : ChatUserActionHolder<CallMessage>() {

    var voiceLayout: FrameLayout? = null
    var voiceTitle: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        voiceLayout = view.findViewById(R.id.chat_message_voice_layout)
        voiceTitle = view.findViewById(R.id.chat_message_voice_title)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_call
    }

    override fun showData(position: Int, itemData: CallMessage) {
        val message = itemData as CallMessage
        super.bindItem(position, message)

        voiceTitle?.text = message.callText

        // The message is stored on the layout so the shared click and long-click listeners can
        // tell which call row was used.
        voiceLayout?.apply {
            ViewUtils.setOnClickListener(this, RecallActions.recallClick)
            ViewUtils.setItemData(this, message)
            setOnLongClickListener(RecallActions.recallLongClick)
            ViewUtils.setItemData(this, message)
        }
    }

}
