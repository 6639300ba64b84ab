/*
 * Binds an outgoing call message as a chat row. The message text goes into the title. The voice
 * layout gets the shared recall click and long-click listeners, and the message is stored on the
 * view so each listener can find it. The root row is then placed below the name label or, when no
 * name is visible, aligned with the top of the avatar.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bellenor.coudui.R
import app.chat.dialog.RecallActions
import app.chat.item.SendStatusItemHolder
import app.chat.message.type.CallMessage
import app.util.ViewUtils

class SendCallHolder : SendStatusItemHolder<CallMessage>() {

    private var voiceLayout: FrameLayout? = null
    private var voiceTitleView: TextView? = null
    private var callRootView: View? = null

    override fun getLayoutId(): Int = R.layout.item_chat_send_call

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        voiceLayout = view.findViewById(R.id.chat_message_voice_layout)
        voiceTitleView = view.findViewById(R.id.chat_message_voice_title)
        callRootView = view.findViewById(R.id.chat_send_call_root)
        return view
    }

    override fun showData(pos: Int, item: CallMessage) {
        val message = item as CallMessage
        super.bindItem(pos, message)
        voiceTitleView?.text = message.text
        voiceLayout?.let {
            ViewUtils.setClickListener(it, RecallActions.recallClickAlt)
            ViewUtils.setData(it, item)
        }
        voiceLayout?.let {
            it.setOnLongClickListener(RecallActions.recallLongClickAlt)
            ViewUtils.setData(it, item)
        }

        // Each branch clears the opposite rule by passing 0 before adding its own. A recycled row
        // may still carry BELOW or ALIGN_TOP from an earlier bind, and RelativeLayout would apply
        // both.
        try {
            val layoutParams = callRootView?.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                val nameView = nameView
                if (nameView != null && nameView.visibility == View.VISIBLE) {
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0)
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.chat_message_name)
                } else {
                    layoutParams.addRule(RelativeLayout.BELOW, 0)
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.chat_message_avatar)
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
