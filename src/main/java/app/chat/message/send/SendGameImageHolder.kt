/*
 * Binds an outgoing user-card message as a chat row that holds only an image. createView finds the
 * image view once. After the base bind, showData loads the message's avatarParam into that image
 * view through AvatarBinder.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R
import app.chat.item.SendStatusItemHolder
import app.chat.message.model.UserCardMessage
import app.image.AvatarBinder

class SendGameImageHolder : SendStatusItemHolder<UserCardMessage>() {

    private var imageView: SimpleDraweeView? = null

    override fun getLayoutId(): Int = R.layout.item_chat_send_game_image

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        imageView = view.findViewById(R.id.chat_message_image)
        return view
    }

    override fun showData(pos: Int, item: UserCardMessage) {
        val message = item as UserCardMessage
        super.bindItem(pos, message)
        AvatarBinder.bindAvatar(imageView, message.avatarParam)
    }
}
