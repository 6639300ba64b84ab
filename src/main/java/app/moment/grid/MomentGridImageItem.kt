/*
 * Binds one image cell of a moment grid. It sizes the image view from the item, loads the image,
 * and stores the item as the view's tag. One listener shared by every cell reads that tag back on
 * click and opens the photo viewer on the current top activity, so showData must run before a
 * click can do anything.
 */
package app.moment.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.base.app.App
import app.util.ViewUtils
import app.image.AvatarBinder
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

class MomentGridImageItem : BaseItemViewHolder<Any?>() {
  private var imageView: SimpleDraweeView? = null

  override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
    return layoutInflater.inflate(R.layout.item_moment_grid_image, parent, false).apply {
      imageView = findViewById(R.id.simple_drawee_view)
      imageView?.setOnClickListener(clickListener)
    }
  }

  override fun showData(position: Int, data: Any?) {
    // The cast throws for null or for any type other than MomentGridItem.
    val moment = data as MomentGridItem
    imageView?.layoutParams?.apply {
      // Width comes straight from spanCount and height from columnCount, both used as pixel sizes
      // by the layout params.
      width = moment.spanCount
      height = moment.columnCount
    }
    AvatarBinder.ImageLoader.load(imageView, moment.imageOptions)
    ViewUtils.setViewTagSafe(imageView, moment)
  }

  companion object {
    /**
     * Shared across all cells, so it keeps no per-cell state; each click finds its item through
     * the view tag.
     */
    private val clickListener = View.OnClickListener { view ->
      ClickTracker.trackViewClick(view)
      val moment = ViewUtils.getViewTagValue(view) as MomentGridItem?
      moment?.let {
        // Nothing opens when the view has no tagged item or there is no top activity.
        App.getInstance().topActivity?.let { activity ->
          Router.getInstance().openMomentPhoto(activity, it.key, it.urls, it.description)
        }
      }
    }
  }
}
