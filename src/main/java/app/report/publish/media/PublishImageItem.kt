/*
 * Shows one chosen picture in the report's media list, with a delete button on top. createView
 * inflates the cell and wires two shared, stateless listeners. showData loads the picture and
 * stores the item on the root view and the delete view. At click time the listener reads that
 * stored item back from the clicked view. It then posts either a delete event with the item's
 * position and path, or a preview event with the whole item.
 */
package app.report.publish.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.report.ReportDeletePictureEvent
import com.obvovik.lanling.event.report.ReportPublishPreviewPictureClickEvent
import com.obvovik.lanling.feature.report.datamodels.ReportMediaImageItem
import com.obvovik.lanling.feature.report.datamodels.ReportMediaItemBase
import com.bellenor.coudui.R

class PublishImageItem : app.list.BaseItemViewHolder<ReportMediaItemBase>() {

    companion object {

        /**
         * Every image cell shares these two listeners; they keep no per-cell state, because the
         * item comes from the clicked view.
         */
        private val previewClickListener = ImageItemClickHandler.previewListener
        private val deleteClickListener = ImageItemClickHandler.deleteListener
    }

    private var rootView: View? = null
    private var imageView: SimpleDraweeView? = null
    private var deleteView: ImageView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        rootView = layoutInflater.inflate(R.layout.moment_publish_image_item, parent, false)
        imageView = rootView?.findViewById(R.id.drawee_view)
        deleteView = rootView?.findViewById(R.id.delete_view)

        if (rootView != null) {
            ViewUtils.setClickHandler(rootView!!, previewClickListener)
        }
        if (deleteView != null) {
            ViewUtils.setClickHandler(deleteView!!, deleteClickListener)
        }

        return rootView
    }

    override fun showData(pos: Int, itemData: ReportMediaItemBase) {
        // Only image items may reach this holder; any other ReportMediaItemBase subtype fails this
        // cast with ClassCastException.
        val imageItem = itemData as ReportMediaImageItem

        AvatarBinder.bindAvatar(imageView, imageItem.imageLoadParam)

        // The clicked views carry the item so the listeners can read it back.
        rootView?.let {
            ViewUtils.setBoundItem(it, imageItem)
        }
        deleteView?.let {
            ViewUtils.setBoundItem(it, imageItem)
        }
    }

    /**
     * One class serves both buttons, chosen by type: 0 deletes and 1 previews. The constructor is
     * private, so only the two companion instances exist.
     */
    private class ImageItemClickHandler private constructor(private val type: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            when (type) {
                0 -> {
                    ClickTracker.track(v)
                    val item = ViewUtils.getBoundItem(v) as ReportMediaImageItem?
                    if (item != null) {
                        ReportDeletePictureEvent(item.getPosition(), item.path).post()
                    }
                }
                1 -> {
                    ClickTracker.track(v)
                    val item = ViewUtils.getBoundItem(v) as ReportMediaImageItem?
                    if (item != null) {
                        ReportPublishPreviewPictureClickEvent(item).post()
                    }
                }
            }
        }

        companion object {

            val deleteListener = ImageItemClickHandler(0)
            val previewListener = ImageItemClickHandler(1)
        }
    }
}
