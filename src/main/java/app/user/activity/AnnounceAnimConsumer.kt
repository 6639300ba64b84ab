/*
 * Receives a parsed SVGA animation from an Rx stream, shows it in the UserActivity's
 * ivOfficialAnnounce view and starts playback, then disposes the activity's eventDisposable. The
 * item is cast to SVGAVideoEntity, so any other type throws ClassCastException.
 */
package app.user.activity

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.UserActivity
import io.reactivex.functions.Consumer

class AnnounceAnimConsumer(private val activity: UserActivity) : Consumer<Any> {
    override fun accept(videoItem: Any?) {
        videoItem as SVGAVideoEntity
        videoItem.let {
            val drawable = SVGADrawable(it)
            activity.findViewById<SVGAImageView>(R.id.ivOfficialAnnounce).visibility = View.VISIBLE
            activity.findViewById<SVGAImageView>(R.id.ivOfficialAnnounce)?.let { imageView ->
                imageView.setImageDrawable(drawable)
            }
            activity.findViewById<SVGAImageView>(R.id.ivOfficialAnnounce)?.let { imageView ->
                imageView.startAnimation()
            }
            // Runs only after playback has started; the null-safe call skips it when no disposable
            // is set.
            activity.eventDisposable?.dispose()
        }
    }
}
