/*
 * Works like the received-image holder, but for the user's own sent images. showData sizes the
 * view from imageWidth and imageHeight, loads the image through AvatarBinder with the message's
 * loadParam, and tags the image view with the message. The stateless click listener, shared by
 * every instance, uses that tag to recover which message was tapped.
 */
package app.feedback.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feedback.message3.SentImageMessage
import app.image.AvatarBinder
import app.permission.dialog.CollectionUtils
import app.track.ClickTracker
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

/**
 * Shows a SentImageMessage at its stored pixel size; tapping opens the content url in the photo
 * preview.
 */
class SendImageViewHolder : BaseItemViewHolder<SentImageMessage>() {

    lateinit var imageView: SimpleDraweeView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.feedback_message_send_image, parent, false)
        imageView = view.findViewById(LanlingR.id.image)
        ViewUtils.setClickListener(imageView, clickListener)
        return view
    }

    override fun showData(position: Int, itemData: SentImageMessage) {
        imageView.layoutParams.width = itemData.imageWidth
        imageView.layoutParams.height = itemData.imageHeight
        // requestLayout is needed because assigning layoutParams fields directly does not trigger
        // a new layout pass.
        imageView.requestLayout()
        AvatarBinder.bindAvatar(imageView, itemData.loadParam)

        // The tag must go on imageView itself, since that is the view the click listener is
        // attached to and reads from.
        ViewUtils.setViewTag(imageView, itemData)
    }

    private object SendImageClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)

            // If no message is tagged, the cast yields null and the tap is only tracked.
            val message = ViewUtils.getViewTag(view) as SentImageMessage?
            if (message != null) {
                val url = message.content
                Router.getInstance()
                        .openPhotoPreview(view.context, url, CollectionUtils.asArrayList(url))
            }
        }
    }

    private val clickListener: View.OnClickListener = SendImageClickListener
}
