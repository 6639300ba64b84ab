/*
 * Renders one editable album photo in a list and lets the user delete it. showData binds the photo
 * and stores the UrlImageItem as a tag on the album view. A single shared click listener on each
 * item root reads that tag back and opens a one-entry dialog. Tapping that entry posts a
 * UserDeletePhotoEvent carrying the photo's url.
 */
package app.user.profile.item

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.app.App
import com.obvovik.lanling.event.user.UserDeletePhotoEvent
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.profile.model.UrlImageItem
import app.track.ClickTracker
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class AlbumPhotoHolder : BaseItemViewHolder<Any?>() {
    private var albumView: SimpleDraweeView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_user_profile_edit_album, parent, false)
        albumView = view.findViewById(R.id.album)
        // The listener goes on the item root while the tag is set on the inner album view, so
        // onClick reads the tag from the album view inside the root view it receives.
        ViewUtils.setClickListener(view, albumClickListener)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        // data must be a non-null UrlImageItem, because the item!! below throws otherwise.
        val item = data as UrlImageItem?
        albumView?.run { AvatarBinder.bindAvatar(this, item!!.imageRequest) }
        albumView?.run { ViewUtils.setTag(this, item) }
    }

    companion object {
        /**
         * One stateless listener instance serves every holder, since each click finds its item
         * through the tagged view rather than a field.
         */
        private val albumClickListener: View.OnClickListener = AlbumClickListener
    }

    private object AlbumClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)
            val item = ViewUtils.getTag(view.findViewById<View>(R.id.album)) as UrlImageItem?
            item?.run {
                // Without a top activity there is nothing to host the dialog, so the click is
                // dropped after it has been tracked.
                val activity = App.getInstance().topActivity ?: return
                AlertDialog.Builder(activity)
                    .setItems(
                        arrayOf<String>(ViewUtils.getString(R.string.action_delete)),
                        DeleteConfirmListener(item)
                    )
                    .show()
            }
        }

        private class DeleteConfirmListener(private val item: UrlImageItem) :
            DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                ClickTracker.trackClick(dialog, which)
                when (which) {
                    // Index 0 is the only entry in the dialog, the delete action.
                    0 -> UserDeletePhotoEvent(item.url).post()
                }
            }
        }
    }
}
