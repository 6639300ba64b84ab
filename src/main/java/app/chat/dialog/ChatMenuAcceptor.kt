/*
 * Receives the image URL list loaded for a chat. When the list is not null, it opens the photo
 * preview with the aliased PhotoMessage's localPath, not a url, inside that list.
 */
package app.chat.dialog

import android.view.View
import app.chat.message.type.PhotoMessage as PhotoMessageAlt
import com.obvovik.lanling.router.Router
import io.reactivex.functions.Consumer

/**
 * Opens the photo preview with the loaded image URLs.
 */
class ChatMenuAcceptor(@JvmField val view: View, @JvmField val item: PhotoMessageAlt) : Consumer<Any?> {
    override fun accept(obj: Any?) {
        val result: ArrayList<String>? = obj as ArrayList<String>?
        if (result != null) {
            Router.getInstance().openPhotoPreview(view.context, item.localPath, result)
        }
    }
}
