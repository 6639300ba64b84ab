/*
 * Shows a received image message at the pixel size stored in the message, and opens a photo
 * preview of it on tap. showData resizes the view, loads the image, then tags the image view with
 * the message. The shared, stateless click listener reads that tag back to find the url.
 */
package app.feedback.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feedback.message3.ImageMessage
import app.image.AvatarBinder
import app.permission.dialog.CollectionUtils
import app.track.ClickTracker
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class ReceiveImageViewHolder : BaseItemViewHolder<ImageMessage>() {

    lateinit var imageView: SimpleDraweeView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.feedback_message_receive_image, parent, false)
        imageView = view.findViewById(LanlingR.id.image)

        ViewUtils.setClickListener(imageView, clickListener)
        return view
    }

    override fun showData(position: Int, itemData: ImageMessage) {
        // The size is rewritten on every bind, and requestLayout applies it, because changing
        // layoutParams fields alone does not schedule a new layout pass.
        imageView.layoutParams.width = itemData.imageWidth
        imageView.layoutParams.height = itemData.imageHeight
        imageView.requestLayout()
        AvatarBinder.bindAvatar(imageView, itemData.loadParam)

        // cache data
        ViewUtils.setViewTag(imageView, itemData)
    }

    private object ReceiveImageClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)

            val message = ViewUtils.getViewTag(view) as ImageMessage?
            if (message != null) {
                // The preview gets the message content both as the current url and as a one-item
                // list, so only this image can be browsed.
                val url = message.content
                Router.getInstance()
                        .openPhotoPreview(view.context, url, CollectionUtils.asArrayList(url))
            }
        }
    }

    private val clickListener: View.OnClickListener = ReceiveImageClickListener
}
