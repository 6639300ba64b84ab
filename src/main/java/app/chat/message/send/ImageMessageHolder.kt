/*
 * Displays a sent photo message: createView caches the Drawee view, and showData sizes it from the
 * message's dimensions, requests a new layout pass and loads the picture. The same view then gets
 * the shared MessageMenuActions tap and long-press listeners, with the message attached through
 * ViewUtils.setItemData.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import app.chat.dialog.MessageMenuActions
import app.chat.item.SendStatusItemHolder
import app.chat.message.type.PhotoMessage
import app.image.AvatarBinder
import app.util.ViewUtils
import com.bellenor.coudui.R

class ImageMessageHolder : SendStatusItemHolder<PhotoMessage>() {

    /**
     * Public and nullable, it stays null until createView runs, or if the layout has no
     * chat_message_image view.
     */
    var imageView: SimpleDraweeView? = null

    override fun getLayoutId(): Int {
        return R.layout.item_chat_send_image
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        imageView = view.findViewById(R.id.chat_message_image)
        return view
    }

    override fun showData(position: Int, itemData: PhotoMessage) {
        super.bindItem(position, itemData)
        if (imageView != null) {
            val layoutParams = imageView!!.layoutParams
            layoutParams?.width = itemData.height
            val layoutParams1 = imageView!!.layoutParams
            layoutParams1?.height = itemData.width
            // requestLayout is needed because changing the existing layoutParams fields in place
            // does not by itself trigger a new measure.
            imageView!!.requestLayout()
            val avatarBinder = AvatarBinder
            avatarBinder.bindAvatar(imageView!!, itemData.imageParam)
        }
        if (imageView != null) {
            val onClick: View.OnClickListener = MessageMenuActions.menuClickAlt
            imageView!!.setOnClickListener(onClick)
            ViewUtils.setItemData(imageView, itemData)
            val onLongClick: View.OnLongClickListener = MessageMenuActions.menuLongClickAlt
            imageView!!.setOnLongClickListener(onLongClick)
            ViewUtils.setItemData(imageView, itemData)
        }
    }

}
