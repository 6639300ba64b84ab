/*
 * Glide target that receives the decoded topic background bitmap, resizes it to the header and
 * sets it as the topicImage view's background.
 */
package app.topic.detail

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.obvovik.lanling.feature.topic.activity.TopicDetailActivity
import app.util.ViewUtils
import app.util.dpToPx

class TopicImageTarget(private val activity: TopicDetailActivity) : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
        // scale to the header size before using it as the image background
        val newBitmap = Bitmap.createScaledBitmap(resource, ViewUtils.getScreenWidth(activity), 184.dpToPx(), true)
        val res = activity.viewBinding.topicImage.resources
        val drawable = BitmapDrawable(res, newBitmap)
        drawable.setBounds(0, 0, newBitmap.width, newBitmap.height)
        activity.viewBinding.topicImage.background = drawable
    }
}
