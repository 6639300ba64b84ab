/*
 * Shows one feed image thumbnail whose layout root is itself the Drawee view. It loads
 * ImageItem.image at 72 dp square with 4 dp rounded corners.
 */
package app.user.profile.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.profile.model.ImageItem
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class UserImageHolder : BaseItemViewHolder<Any?>() {
    private lateinit var image: SimpleDraweeView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.user_feed_image_overview_item, parent, false)
        // The inflated layout's root must be a SimpleDraweeView, or this cast throws.
        image = view as SimpleDraweeView
        return view
    }

    override fun showData(position: Int, data: Any?) {
        // This is a plain cast, so data must be a non-null ImageItem.
        val imageItem = data as ImageItem
        // Width and height are truncated to whole pixels with toInt, while the corner radius is
        // passed on as dpToPx returns it.
        AvatarBinder.bindAvatar(
            image,
            DraweeImageRequest.Builder()
                .setSource(imageItem.image)
                .setWidth(ViewUtils.dpToPx(72).toInt())
                .setHeight(ViewUtils.dpToPx(72).toInt())
                .setCornerRadius(ViewUtils.dpToPx(4))
                .build()
        )
    }
}
