/*
 * Shows a received GIF message with an optional reward strip in a chat list row. createView finds
 * the image and reward views once. showData fills them after the base holder's shared binding, and
 * images load through AvatarBinder.
 */
package app.chat.receive

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.item.ChatUserActionHolder
import app.chat.message.model.ImageRewardMessage
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R

class ChatReceiveGifItem : ChatUserActionHolder<ImageRewardMessage>() {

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
        return R.layout.item_chat_receive_gif
    }

    override fun showData(position: Int, itemData: ImageRewardMessage) {
        val message = itemData as ImageRewardMessage
        super.bindItem(position, message)

        // The reward strip is hidden when its description is null or empty. Its text, colour and
        // icon are still bound, so the strip's content stays current for this row.
        rewardLayout?.visibility = if (TextUtils.isEmpty(message.rewardInfo.desc)) View.GONE else View.VISIBLE
        rewardDesc?.text = message.rewardInfo.desc
        rewardDesc?.setTextColor(message.rewardInfo.textColor)
        AvatarBinder.getInstance().bindAvatar(rewardIcon, message.rewardInfo.image)

        // The GIF image is bound through the same AvatarBinder used for avatars, and no click or
        // long-press handlers are attached.
        imageView?.apply {
            AvatarBinder.getInstance().bindAvatar(this, message.image)
        }
    }

}
