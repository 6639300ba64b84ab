/*
 * Binds a received audio message in a chat list row. createView looks up the text, new-tip and
 * reward views once, and showData fills them on each bind after the base holder binds shared row
 * content. Tap and long-press handlers are shared listeners that find the message stored on the
 * view through ViewUtils.
 */
package app.chat.receive

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.chat.dialog.MessageActions
import app.chat.item.ChatUserActionHolder
import app.chat.message.model.MediaMessage
import app.util.ViewUtils
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R

class ChatReceiveAudioItem : ChatUserActionHolder<MediaMessage>() {

    var audioTextView: TextView? = null
    var newTipView: View? = null

    var rewardLayout: View? = null
    var rewardIcon: SimpleDraweeView? = null
    var rewardDesc: EmojiTextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        audioTextView = view.findViewById(R.id.chat_message_audio)
        newTipView = view.findViewById(R.id.chat_message_new_tip)
        rewardLayout = view.findViewById(R.id.reward_layout)
        rewardIcon = view.findViewById(R.id.reward_icon)
        rewardDesc = view.findViewById(R.id.reward_desc)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_audio
    }

    override fun showData(position: Int, itemData: MediaMessage) {
        val message = itemData as MediaMessage
        super.bindItem(position, message)

        // TextUtils.isEmpty is true for null and for "", so either hides the reward strip; text,
        // colour and icon are still applied to the hidden views.
        rewardLayout?.visibility = if (TextUtils.isEmpty(message.rewardInfo.desc)) View.GONE else View.VISIBLE
        rewardDesc?.text = message.rewardInfo.desc
        rewardDesc?.setTextColor(message.rewardInfo.textColor)
        AvatarBinder.getInstance().bindAvatar(rewardIcon, message.rewardInfo.image)

        // Four leading spaces come before the duration, so a duration of 12 shows as "    12".
        val text = "    ${message.duration}"
        audioTextView?.text = text

        newTipView?.visibility = if (message.showTip) View.VISIBLE else View.GONE

        // The shared listeners get the message from the view's item data, so it must be stored
        // here on every bind, or a recycled row would act on an older message.
        audioTextView?.apply {
            setOnClickListener(MessageActions.recallClickListener)
            ViewUtils.setItemData(this, message)
            setOnLongClickListener(MessageActions.deleteLongClickListener)
            ViewUtils.setItemData(this, message)
        }
        // A simulated tap runs the recall click listener as if the user tapped. autoPlay is not
        // cleared here, so each bind of such a message clicks again.
        if (message.autoPlay) {
            audioTextView?.performClick()
        }
    }

}
