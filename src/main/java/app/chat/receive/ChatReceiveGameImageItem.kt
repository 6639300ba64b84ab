/*
 * Shows a received game sticker in a chat list row. createView finds the image view once, and
 * showData binds the message's image through AvatarBinder after the base holder's shared binding.
 * No click handlers are set here.
 */
package app.chat.receive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.item.ChatUserActionHolder
import app.chat.message.model.StickerMessage
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R

class ChatReceiveGameImageItem : ChatUserActionHolder<StickerMessage>() {

    var imageView: SimpleDraweeView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        imageView = view.findViewById(R.id.chat_message_image)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_game_image
    }

    /**
     * Only StickerMessage items may reach this holder; any other type fails the cast.
     */
    override fun showData(position: Int, itemData: StickerMessage) {
        val message = itemData as StickerMessage
        super.bindItem(position, message)

        // AvatarBinder loads the sticker image from the message into the image view.
        AvatarBinder.getInstance().bindAvatar(imageView, message.image)
    }

}
