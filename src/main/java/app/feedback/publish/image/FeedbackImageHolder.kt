/*
 * Shows one picked feedback image with a delete button and turns taps into events. createView
 * attaches two listener instances that every holder shares through the companion object: the whole
 * tile opens a preview and the delete button deletes. showData loads the image and tags both the
 * tile and the delete button with the same item, which is how the stateless listeners learn which
 * picture was tapped.
 */
package app.feedback.publish.image

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.image.AvatarBinder
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.feedback.submit.FeedbackDeletePictureEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackPublishPreviewPictureClickEvent
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaImageItem
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaItemBase
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class FeedbackImageHolder : BaseItemViewHolder<FeedbackMediaItemBase>() {
    private var itemView: View? = null
    private var draweeView: SimpleDraweeView? = null
    private var deleteView: ImageView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        itemView = layoutInflater.inflate(
            R.layout.moment_publish_image_item,
            parent,
            false
        )
        draweeView = itemView?.findViewById(R.id.drawee_view)
        deleteView = itemView?.findViewById(R.id.delete_view)
        itemView?.setOnClickListener(previewClickListener)
        deleteView?.setOnClickListener(deleteClickListener)
        return itemView
    }

    override fun showData(position: Int, itemData: FeedbackMediaItemBase) {
        // Only FeedbackMediaImageItem instances may be bound here; any other FeedbackMediaItemBase
        // fails this cast with a ClassCastException.
        val item = itemData as FeedbackMediaImageItem
        AvatarBinder.load(draweeView, item.imageLoadParam)
        itemView?.let { ViewUtils.setTag(it, item) }
        deleteView?.let { ViewUtils.setTag(it, item) }
    }

    // kind 0 deletes the picture, kind 1 opens its preview
    private class FeedbackImageClickListener private constructor(private val kind: Int) :
        View.OnClickListener {
        override fun onClick(view: View) {
            when (kind) {
                0 -> {
                    ClickTracker.track(view)
                    (ViewUtils.getTag(view) as FeedbackMediaImageItem?)?.let {
                        // The delete event carries the item's position and its path, so
                        // subscribers can drop the right entry.
                        FeedbackDeletePictureEvent(it.getPosition(), it.path).post()
                    }
                }
                1 -> {
                    ClickTracker.track(view)
                    (ViewUtils.getTag(view) as FeedbackMediaImageItem?)?.let {
                        FeedbackPublishPreviewPictureClickEvent(it).post()
                    }
                }
                else -> throw NullPointerException()
            }
        }

        /**
         * With the constructor private, these two instances are the only listeners ever created,
         * one per kind.
         */
        companion object {
            @JvmField
            val deleteListener = FeedbackImageClickListener(0)

            @JvmField
            val previewListener = FeedbackImageClickListener(1)
        }
    }

    /**
     * Keeping the listeners in the companion gives all holders one pair, rather than a new pair
     * for each row.
     */
    companion object {
        private val previewClickListener: View.OnClickListener =
            FeedbackImageClickListener.previewListener

        private val deleteClickListener: View.OnClickListener =
            FeedbackImageClickListener.deleteListener
    }
}
