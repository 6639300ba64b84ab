/*
 * Shows one image of a moment's payload, sized per bind to the item's thumbnail dimensions.
 * Tapping it records the click and opens the photo viewer with the tapped URL, the whole URL list
 * and the feed id. The listener lives in the companion object, so every holder shares one
 * instance, which reads the item from the tapped view.
 */
package app.moment.detail.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import app.util.ViewUtils
import app.image.AvatarBinder
import app.moment.card.item.FeedImageItem
import app.track.ClickTracker
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class PayloadImageHolder : BaseItemViewHolder<Any?>() {
    private lateinit var draweeView: SimpleDraweeView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.moment_detail_payload_image_item, parent, false)
        draweeView = rootView.findViewById<View>(R.id.drawee_view) as SimpleDraweeView
        draweeView.setOnClickListener(imageClickListener)
        return rootView
    }

    override fun showData(position: Int, data: Any?) {
        val item = data as FeedImageItem
        // The layout params are mutated in place. Changing their fields alone does not relayout
        // the view, so requestLayout follows. Width comes from thumbSize and height from
        // thumbHeight.
        draweeView.layoutParams.width = item.thumbSize
        draweeView.layoutParams.height = item.thumbHeight
        draweeView.requestLayout()
        AvatarBinder.bindAvatar(draweeView, item.imageParam)
        ViewUtils.setItemData(draweeView, item)
    }

    companion object {
        private val imageClickListener = View.OnClickListener { view ->
            ClickTracker.trackViewClick(view)
            // Nothing opens when the view has no stored item or there is no top activity.
            val item = ViewUtils.getItemData(view) as FeedImageItem?
            if (item != null) {
                App.getInstance().topActivity?.also {
                    Router.instance.openMomentPhoto(it, item.imageUrl, item.imageUrlList, item.feedId)
                }
            }
        }
    }
}
