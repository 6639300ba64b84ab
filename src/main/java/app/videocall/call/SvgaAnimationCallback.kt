package app.videocall.call

import android.view.View
import com.obvovik.lanling.R.id
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView

/**
 * The call screen's gift animation ended: the view is hidden and the next queued gift, if any,
 * plays.
 */
class SvgaAnimationCallback(private val controller: VideoCallViewController) : SVGACallback {
    override fun onPause() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onRepeat() {
    }

    override fun onFinished() {
        controller.mFragmentActivity.findViewById<SVGAImageView>(id.svga_animation_view)?.visibility = View.GONE
        controller.giftPlaying = false
        val next = controller.giftQueue.poll()
        if (next != null) {
            controller.showGiftAnimation(next)
        }
    }
}
