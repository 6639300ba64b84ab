/*
 * Shows one profile photo as a 40 dp rounded square in the user card's photo row. createView
 * builds the ImageView in code and keeps it in the lateinit field that showData loads into with
 * Glide, so showData works only after createView has run.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import profile.card.UserProfileCard.PhotoItem
import app.display.DensityUtils
import app.image.transform.RoundedCornerTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bellenor.coudui.R

class UserCardImageViewHolder : app.list.BaseItemViewHolder<PhotoItem>() {
    lateinit var imageView: ImageView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        imageView = ImageView(parent.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // A 40 x 40 dp cell. The value goes through DensityUtils.dpToPx exactly as the corner radius
        // below does.
        val layoutParams = RecyclerView.LayoutParams(DensityUtils.dpToPx(40.0f), DensityUtils.dpToPx(40.0f))
        imageView.layoutParams = layoutParams
        return imageView
    }

    override fun showData(position: Int, itemData: PhotoItem) {
        // CenterCrop runs before the 4 dp rounding, so the corners are cut from the cropped
        // square; the default user icon shows while loading and when the load fails.
        val request = Glide.with(imageView.context).load(itemData.imageUrl)
            .placeholder(R.drawable.user_default_icon)
            .error(R.drawable.user_default_icon)
            .transform(CenterCrop(), RoundedCornerTransformation(DensityUtils.dpToPx(4.0f)))
        request.into(imageView)
    }
}
