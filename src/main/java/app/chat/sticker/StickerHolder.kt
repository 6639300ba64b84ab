/*
 * Binds one sticker in a chat sticker search list. createView inflates the row without attaching
 * it to the parent and finds its image view. showData loads the item's loadParam into that view,
 * then sets the shared sticker click listener and stores the item on the view for that listener to
 * read.
 */
package app.chat.sticker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import app.context.CommonHelper
import app.image.AvatarBinder
import app.util.ViewUtils

class StickerHolder : BaseItemViewHolder<Any?>() {
    private var rootView: View? = null
    private var stickerView: SimpleDraweeView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        rootView = CommonHelper.inflateView(layoutInflater, "layoutInflater", parent, "parent", R.layout.item_chat_search_sticker, parent, false)
        stickerView = rootView?.findViewById(R.id.chat_search_sticker)

        return rootView
    }

    override fun showData(pos: Int, item: Any?) {
        // The cast fails for null or for any item that is not a ChatSearchStickerItem.
        val stickerItem = item as ChatSearchStickerItem
        AvatarBinder.bindAvatar(stickerView, stickerItem.loadParam)
        val view = stickerView!!
        view.setOnClickListener(ChatSearchStickerListeners.stickerClickListener)
        ViewUtils.bindData(view, item)
    }
}
