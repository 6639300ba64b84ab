/*
 * Shows one picked image in the publish media list, with a delete button. showData loads the image
 * and stores the item as the tag on both the root and the delete view. A tap on either view posts
 * an event that carries that item, for preview or for deletion.
 */
package app.moment.publish

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.getViewTag
import app.util.setClickListener
import app.util.setViewTag
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.moment.publish.DeletePictureEvent
import com.obvovik.lanling.event.moment.publish.PreviewPictureClickEvent
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaImageItem
import com.bellenor.coudui.R

class PublishImageHolder : MediaItemHolder<MediaImageItem>() {
  @VisibleForTesting
  var rootView: View? = null

  @VisibleForTesting
  var imageView: SimpleDraweeView? = null

  @VisibleForTesting
  var deleteView: ImageView? = null

  @VisibleForTesting
  val previewClickListener = PublishImageClickListener.previewListener
  @VisibleForTesting
  val deleteClickListener = PublishImageClickListener.deleteListener

  /**
   * The views are kept in nullable fields, so showData reaches them through safe calls.
   */
  override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
    rootView = layoutInflater.inflate(R.layout.moment_publish_image_item, parent, false)
    imageView = rootView?.findViewById(R.id.drawee_view)
    deleteView = rootView?.findViewById(R.id.delete_view)

    rootView?.setClickListener(previewClickListener)
    deleteView?.setClickListener(deleteClickListener)
    return rootView
  }

  override fun showData(position: Int, item: MediaImageItem) {
    AvatarBinder.bindAvatar(imageView, item.imageLoadParam)
    rootView?.setViewTag(item)
    deleteView?.setViewTag(item)
  }

  /**
   * Two shared instances, chosen by kind, serve every holder. Kind 0 posts DeletePictureEvent with
   * the item's position and path, and kind 1 posts PreviewPictureClickEvent with the whole item.
   * Both track the click first and stop if the view carries no item tag.
   */
  class PublishImageClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
      when (kind) {
        0 -> {
          ClickTracker.track(v)
          val item = v?.getViewTag() as MediaImageItem? ?: return
          DeletePictureEvent(item.getPosition(), item.path).post()
        }
        1 -> {
          ClickTracker.track(v)
          val item = v?.getViewTag() as MediaImageItem? ?: return
          PreviewPictureClickEvent(item).post()
        }
        else -> throw NullPointerException()
      }
    }

    companion object {
      val deleteListener = PublishImageClickListener(0)
      val previewListener = PublishImageClickListener(1)
    }
  }
}
