/*
 * Shows a received picture with an optional reward strip in a chat list row. createView finds the
 * image and reward views once. showData sizes the image to the message's bubble dimensions, loads
 * it, and attaches the MessageMenuActions tap and long-press handlers, which read the message back
 * from the view.
 */
package app.chat.receive

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.dialog.MessageMenuActions
import app.chat.item.ChatUserActionHolder
import app.chat.message.model.PictureMessage
import app.util.ViewUtils
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R

class ChatReceiveImageItem : ChatUserActionHolder<PictureMessage>() {

    var imageView: SimpleDraweeView? = null

    var rewardLayout: View? = null
    var rewardIcon: SimpleDraweeView? = null
    var rewardDesc: EmojiTextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        imageView = view.findViewById(R.id.chat_message_image)
        rewardLayout = view.findViewById(R.id.reward_layout)
        rewardIcon = view.findViewById(R.id.reward_icon)
        rewardDesc = view.findViewById(R.id.reward_desc)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_image
    }

    override fun showData(position: Int, itemData: PictureMessage) {
        val message = itemData as PictureMessage
        super.bindItem(position, message)


        // The reward strip is hidden when its description is null or empty.
        rewardLayout?.visibility = if (TextUtils.isEmpty(message.rewardInfo.desc)) View.GONE else View.VISIBLE
        rewardDesc?.text = message.rewardInfo.desc
        rewardDesc?.setTextColor(message.rewardInfo.textColor)
        AvatarBinder.getInstance().bindAvatar(rewardIcon, message.rewardInfo.image)

        imageView?.apply {
            // Width and height are set again on every bind, because recycled rows keep the
            // previous picture's size. requestLayout makes the new size take effect.
            layoutParams.width = message.bubbleWidth
            layoutParams.height = message.bubbleHeight
            requestLayout()
            AvatarBinder.getInstance().bindAvatar(this, message.image)
            // The message is stored on the image so the shared menu listeners act on the picture
            // this row shows now.
            setOnClickListener(MessageMenuActions.menuClick)
            ViewUtils.setItemData(this, message)
            setOnLongClickListener(MessageMenuActions.menuLongClick)
            ViewUtils.setItemData(this, message)
        }
    }

}
