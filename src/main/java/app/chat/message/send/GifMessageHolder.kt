/*
 * Shows a sent GIF message: createView looks up the Drawee image view, and showData, after the
 * base bindItem, loads the message's imageParam into it through AvatarBinder.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import app.chat.item.SendStatusItemHolder
import app.chat.message.type.GifMessageData
import app.image.AvatarBinder
import com.bellenor.coudui.R

internal class GifMessageHolder : SendStatusItemHolder<GifMessageData>() {

    private var imageView: SimpleDraweeView? = null


    override fun getLayoutId(): Int {
        return R.layout.item_chat_send_gif
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)

        imageView = view.findViewById(R.id.chat_message_image)

        return view
    }


    override fun showData(position: Int, itemData: GifMessageData) {
        super.bindItem(position, itemData)

        // The lookup in createView yields null if the layout lacks the image id, and then only the
        // base binding runs.
        if (imageView != null) {
            val avatarBinder = AvatarBinder
            avatarBinder.bindAvatar(imageView!!, itemData.imageParam)
        }


    }
}
