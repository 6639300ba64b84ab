/*
 * When an SVGA gift animation finishes, hides its view, clears activity.animating and plays the
 * next queued gift, so queued gifts play one at a time in arrival order. A pause resets the
 * activity's animations instead.
 */
package app.quadelio

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.quadelio.QuadeLioActivity
import com.opensource.svgaplayer.SVGACallback

class GiftSvgaCallback(private val activity: QuadeLioActivity) : SVGACallback {
    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onFinished() {

        (activity.findViewById(R.id.svga_animation_view) as SVGAImageView).visibility = View.GONE
        activity.animating = false
        if (!activity.pendingGifts.isEmpty()) {
            activity.playGift(activity.pendingGifts.poll())
        }
    }



    override fun onRepeat() {

    }

    override fun onPause() {
        QuadeLioActivity.resetAnimations(activity)
    }

}
