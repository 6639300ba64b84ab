/*
 * Animation start callback that shows the promotion layout and loads the remote image into its
 * image view with Glide. If the activity is finishing or already destroyed, it returns without
 * touching any view.
 */
package app.launch.promotion

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.launch.activity.LaunchActivity
import com.github.florent37.viewanimator.AnimationListener

class PromotingImageStartCallback constructor(private val activity: LaunchActivity, private val promotingImage: PromotingImageModel) : AnimationListener.Start {

    override fun onStart() {
        // This check comes first so that no view lookup or image load runs for a screen that is
        // going away.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        val promotingImageLayout = activity.findViewById<RelativeLayout?>(R.id.promoting_image_layout)
        promotingImageLayout?.visibility = View.VISIBLE
        // Glide ties this request to the lifecycle of the screen that holds the view.
        Glide.with(activity.findViewById<AppCompatImageView>(R.id.promoting_image))
                .load(promotingImage.remoteImageUrl)
                .into(activity.findViewById<AppCompatImageView>(R.id.promoting_image))
    }

}
