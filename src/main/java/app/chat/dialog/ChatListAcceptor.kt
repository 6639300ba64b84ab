/*
 * Receives the image URL list loaded for a chat. When the list is not null, it opens the photo
 * preview with the tapped PictureMessage's url inside that list.
 */
package app.chat.dialog

import android.view.View
import app.chat.message.model.PictureMessage
import com.obvovik.lanling.router.Router
import io.reactivex.functions.Consumer

/**
 * Opens the photo preview with the loaded image URLs.
 */
class ChatListAcceptor(
    @JvmField val view: View,
    @JvmField val item: PictureMessage
) : Consumer<Any?> {
    override fun accept(obj: Any?) {
        val result: ArrayList<String>? = obj as ArrayList<String>?
        if (result != null) {
            Router.getInstance().openPhotoPreview(view.context, item.url, result)
        }
    }
}
